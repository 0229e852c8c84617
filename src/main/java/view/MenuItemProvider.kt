package view

import android.view.MenuItem

/** Offered a selected menu item; true if it handled it. */
fun interface MenuItemProvider {
    fun onMenuItemSelected(item: MenuItem): Boolean
}
