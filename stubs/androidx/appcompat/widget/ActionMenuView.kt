// Stand-in for androidx.appcompat.widget.ActionMenuView (obfuscated fields s0, n0).
package androidx.appcompat.widget

open class ActionMenuView {
    @JvmField var s0: Any? = null
    @JvmField var n0: menu.MenuCallback? = null
}
