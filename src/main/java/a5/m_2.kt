package a5

import android.util.Rational
import android.util.Size
import o0.q2_2

/** Supported sizes of a config on camera a; those of the sensor aspect ratio b come first. */
class m_2(@JvmField val a: o0.c0_2, @JvmField val b: Rational?) {
    @Suppress("UNCHECKED_CAST")
    fun D(config: q2_2): List<Size> =
        (config.a(q2_2.SIZES, emptyList<Size>()) as List<Size>).sortedBy { b != null && Rational(it.width, it.height) != b }
}
