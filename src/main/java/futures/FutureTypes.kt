/*
 * Defines a callback that takes a success result or a shutdown error, and a PendingResult that is
 * complete from construction, so every query answers at once.
 */
package futures

import concurrent.PendingResult
import java.util.concurrent.TimeUnit

interface FutureCallback {
    fun onSuccess(result: Any?)
    fun runShutdown(e: Throwable)
}

/** A result that is already complete with value. */
class ImmediateResult(private val value: Any?) : PendingResult {
    /**
     * Cancelling never succeeds because the value already exists.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get() = value
    override fun get(timeout: Long, unit: TimeUnit) = value

    companion object {
        @JvmField val EMPTY = ImmediateResult(null)
    }
}
