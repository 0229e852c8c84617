package a

import i0.h2_2
import o0.q2_2
import stabilization.StabilizationMode

object a_2 {
    /** The stabilization the merged configs ask for: PREVIEW over ON over OFF, null when none does. */
    @JvmStatic
    fun z(useCases: List<h2_2>, merged: f2.e_2): StabilizationMode? =
        useCases.mapNotNull { merged.c(it).a(q2_2.STABILIZATION, null) as StabilizationMode? }.maxOrNull()

    /** Whether a use case records video (stream use case 3, VIDEO_RECORD). */
    @JvmStatic
    fun j(useCases: List<h2_2>) = useCases.any { it.h.y() == 3L }
}
