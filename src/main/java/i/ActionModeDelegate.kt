package i

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow

/**
 * The window's action-mode state: e0 the mode popup and f0 its pending show, d0 the context view
 * and g0 its fade, c0 the current mode, j0 the sub-decor.
 */
class s_2(@JvmField val V: Window, @JvmField val j0: View) {
    @JvmField var e0: PopupWindow? = null
    @JvmField val f0 = Runnable { e0?.showAtLocation(j0, Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0) }
    @JvmField var d0: View? = null
    @JvmField var g0: v1.q0_2? = null
    @JvmField var c0: Any? = null

    /** Refreshes the window after the mode ends. */
    fun x() = V.decorView.invalidate()
}

/** Animation listener for owner; kind 2 ends the action-mode fade-out of owner's s_2. */
class k_2(private val owner: Any?, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind != 2) return
        val delegate = (owner as app.support.ConfigHelper).second as s_2
        delegate.d0?.visibility = View.GONE
        delegate.e0?.dismiss()
        delegate.g0 = null
    }
}
