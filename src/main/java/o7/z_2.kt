package o7

import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext

object z_2 {
    /** Throws CancellationException when ctx's job is cancelled. */
    fun h(ctx: CoroutineContext) = ctx.ensureActive()
}
