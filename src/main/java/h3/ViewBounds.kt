package h3

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import kotlin.math.sign

/** The bounds-check callback over group: a the orientation (0 horizontal), b the layout. */
class v_2(@JvmField val a: Int, group: ViewGroup) {
    /** The layout: paddings s left, t right, u top, r bottom; size f × g; child o(i). */
    class Layout(private val group: ViewGroup) {
        fun s() = group.paddingLeft
        fun t() = group.paddingRight
        fun u() = group.paddingTop
        fun r() = group.paddingBottom
        val f get() = group.width
        val g get() = group.height
        fun o(i: Int): View = group.getChildAt(i)
    }

    @JvmField
    val b = Layout(group)
}

/** Layout params that carry the item decoration insets a. */
class x_2(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val a = Rect()
}

/**
 * Bound flags a over parent start b, parent end c, child start d, child end e. Group i (bits
 * 4i..4i+2) compares (d, b), (d, c), (e, b), (e, c); bit 1 allows less, 2 equal, 4 greater.
 */
class o0_2 {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0

    /** True when every group set in a allows its comparison. */
    fun a(): Boolean = listOf(d - b, d - c, e - b, e - c).withIndex().all { (i, diff) ->
        val group = (a shr 4 * i) and 7
        group == 0 || group and (1 shl diff.sign + 1) != 0
    }
}

/** Reports a failed typeface request's reason to cb. */
class d_2(private val cb: a0.g_2, private val reason: Int) : Runnable {
    override fun run() = cb.onTypefaceRequestFailed(reason)
}
