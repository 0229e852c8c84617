package u0

import android.util.Range
import i0.h2_2
import o0.n_2
import o0.q2_2
import o0.t2_2

/** A use case's two default configs: a from the camera config's factory, b from the camera's. */
class e_2(@JvmField val a: q2_2?, @JvmField val b: q2_2?)

/** The resolved combination: the highest frame rate a and each use case's stream spec b. */
data class i_2(@JvmField val a: Int, @JvmField val b: Map<*, *>)

object f_2 {
    /** Each use case's config pair; a high-speed fps range makes the first a high-speed session at it. */
    @JvmStatic
    fun w(useCases: List<h2_2>, f: t2_2, cf: t.v_2, fps: Range<Int>): Map<h2_2, e_2> = useCases.associateWith { u ->
        val extended = f.b(u)
        e_2(if (fps == n_2.h) extended else q2_2(u.h.format, u.h.streamUseCase, extended?.options.orEmpty() + mapOf(q2_2.B to 1, q2_2.C to fps)), cf.b(u))
    }
}
