package f2

import i0.h2_2
import o0.q2_2

/** A lookup over a and b; kind 7: a the config pairs by use case, b the camera info, c() the merged config. */
class e_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) {
    fun c(useCase: h2_2): q2_2 = ((a as Map<*, *>)[useCase] as u0.e_2).let { useCase.p(b as o0.c0_2, it.a, it.b) }
}
