package r0

import android.graphics.Rect
import android.util.Rational

object f_2 {
    /** The aspect ratio of rect. */
    @JvmStatic
    fun f(rect: Rect) = Rational(rect.width(), rect.height())
}
