package i0

import android.util.Size
import o0.q2_2

/** A dynamic range: encoding a, bit depth b. */
data class c0_2(@JvmField val a: Int, @JvmField val b: Int) {
    companion object {
        /** SDR. */
        @JvmField
        val d = c0_2(1, 8)

        /** HLG 10-bit, the HDR range that counts as a feature. */
        @JvmField
        val e = c0_2(3, 10)
    }
}

/** A use case: its config h and, once attached, its stream spec i. */
open class h2_2(@JvmField var h: q2_2) {
    @JvmField
    var i: o0.n_2? = null

    fun c(): Size? = i?.a

    /** Merges the configs: a over h over b. */
    open fun p(info: o0.c0_2, a: q2_2?, b: q2_2?): q2_2 =
        q2_2(h.format, h.streamUseCase, b?.options.orEmpty() + h.options + a?.options.orEmpty())
}
