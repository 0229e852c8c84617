package r7

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/** Flow helpers for ConfigHelper's operators. */
object i0_2 {
    /** Runs action on collector with cause; a different failure from it carries cause as suppressed. */
    suspend fun c(collector: FlowCollector<Any?>, action: suspend FlowCollector<Any?>.(Throwable?) -> Unit, cause: Throwable?) {
        try {
            collector.action(cause)
        } catch (t: Throwable) {
            if (cause != null && t !== cause) t.addSuppressed(cause)
            throw t
        }
    }

    /** Collects flow into collector and returns the upstream failure, or null; downstream failures and cancellation are rethrown. */
    suspend fun f(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var downstream: Throwable? = null
        try {
            flow.collect { value ->
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    downstream = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            if (e === downstream || !currentCoroutineContext().isActive) throw e
            return e
        }
        return null
    }
}

/** A collector whose every emit throws e. */
class t0_2(private val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw e
}

/** Running reduce: emits the first value, then fn(accumulation, value); state holds the accumulation of one collect. */
class q_2(
    private val state: kotlin.jvm.internal.q_2,
    private val downstream: FlowCollector<Any?>,
    private val fn: Function2<Any?, Any?, Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        state.b = if (state.a) fn(state.b, value) else value
        state.a = true
        downstream.emit(state.b)
    }
}
