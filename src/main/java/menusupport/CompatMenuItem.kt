package menusupport

/** A menu item of the support library. */
interface CompatMenuItem : android.view.MenuItem
