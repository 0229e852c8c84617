package menuwrap

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import menusupport.CompatMenuItem

/** A menu of the support library. */
interface CompatMenu : Menu

/** Shows a support menu as a framework menu. */
class MenuWrapper(@JvmField val context: Context, @JvmField val menu: CompatMenu) : Menu by menu

/** Shows a support menu item as a framework menu item. */
class MenuItemWrapper(@JvmField val context: Context, @JvmField val item: CompatMenuItem) : MenuItem by item
