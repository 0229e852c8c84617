package menu

import android.view.Menu
import android.view.MenuItem
import camera.CameraAdapter
import menusupport.CompatMenuItem
import menuwrap.CompatMenu

/** A menu of the menu tree, over a platform menu. */
open class MenuModel(base: Menu) : CompatMenu, Menu by base {
    open fun getRootMenu(): MenuModel = this

    open fun close(allMenusAreClosing: Boolean) = close()
}

/** A submenu, opened from item of parentMenu. */
open class SubMenuModel(base: Menu, @JvmField val parentMenu: MenuModel, @JvmField val item: MenuItemModel) : MenuModel(base) {
    override fun getRootMenu() = parentMenu.getRootMenu()
}

open class MenuItemModel(base: MenuItem) : CompatMenuItem, MenuItem by base

/** A menu shown by a cascading popup. */
class PopupEntry(@JvmField val menu: MenuModel)

/** A popup showing menus in cascade; shownMenus holds a PopupEntry per shown menu, in order. */
class CascadingPopup(@JvmField val handler: android.os.Handler) {
    @JvmField val shownMenus = ArrayList<PopupEntry>()
}

/** The delayed hover action: closes the menu shown after menu, then opens item's submenu. */
class HoverRunnable(
    @JvmField val adapter: CameraAdapter, @JvmField val next: PopupEntry?,
    @JvmField val item: MenuItemModel, @JvmField val menu: MenuModel,
) : Runnable {
    override fun run() {
        next?.menu?.close(false)
        if (item.isEnabled && item.hasSubMenu()) menu.performIdentifierAction(item.itemId, 0)
    }
}

interface PresenterCallback {
    fun setCheckedState(menu: MenuModel, flag: Boolean)
    fun isCurrentItem(menu: MenuModel): Boolean
}

interface MenuCallback {
    fun dispatchMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
    fun removeMenu(menu: MenuModel)
}
