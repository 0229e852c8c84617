package a

import i0.h2_2
import o0.q2_2

object a_2 {
    /** The stabilization the merged configs ask for: PREVIEW over ON over OFF, null when none does. */
    @JvmStatic
    fun z(useCases: List<h2_2>, merged: f2.e_2): q0.b_2? =
        useCases.mapNotNull { merged.c(it).a(q2_2.STABILIZATION, null) as q0.b_2? }.maxOrNull()

    /** Whether a use case records video (stream use case 3, VIDEO_RECORD). */
    @JvmStatic
    fun j(useCases: List<h2_2>) = useCases.any { it.h.y() == 3L }
}
