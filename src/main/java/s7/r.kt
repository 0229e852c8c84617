package s7

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/** Safe collector: forwards emits while context is active. */
class r(private val collector: FlowCollector<Any?>, private val context: CoroutineContext) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        context.ensureActive()
        collector.emit(value)
    }

    /** Nothing is intercepted here, so there is nothing to release. */
    fun releaseIntercepted() {}
}

/** Ends a flow early on behalf of collector x. */
class a_2(@JvmField val x: Any?) : CancellationException("Flow was aborted, no more elements needed")
