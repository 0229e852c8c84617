/*
 * Gives callers a shorthand for fading, cancelling and starting a view's property animation with a
 * listener; the companion a builds one.
 */
package v1

import android.animation.Animator
import android.view.View

/** Animates view (nothing when null) through its ViewPropertyAnimator. */
class q0_2(private val view: View?) {
    fun a(alpha: Float) {
        view?.animate()?.alpha(alpha)
    }

    fun b() {
        view?.animate()?.cancel()
    }

    fun d(listener: Animator.AnimatorListener) {
        view?.animate()?.setListener(listener)?.start()
    }

    companion object {
        @JvmStatic
        fun a(view: View?) = q0_2(view)
    }
}
