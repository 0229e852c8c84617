package widget

import android.view.MenuItem
import menu.MenuItemModel
import menu.MenuModel
import menu.PresenterCallback
import view.MenuItemProvider
import java.util.concurrent.CopyOnWriteArrayList

interface InstallResultCallback {
    fun reportInstallResult(code: Int, data: Any?)
    fun onEventCode(i: Int)
}

interface MenuItemHoverListener {
    fun postDelayedItem(menu: MenuModel, item: MenuItemModel)
    fun cancelMenuItem(menu: MenuModel, item: MenuItem)
}

/** A presenter of menu, reporting to callback. */
open class MenuPresenterBase(@JvmField val menu: MenuModel?) {
    @JvmField var callback: PresenterCallback? = null
}

/** A toolbar's menu callbacks; its owner's menu host offers items to the providers in order. */
class ToolbarMenuCallbacks(@JvmField val owner: Owner) {
    class Owner(@JvmField val menuHost: MenuHost)

    class MenuHost {
        @JvmField val providers = CopyOnWriteArrayList<MenuItemProvider>()
    }
}
