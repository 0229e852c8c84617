// Stand-in for androidx.concurrent's obfuscated CallbackToFutureAdapter.Completer.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

/** Completes [future]. */
class p_2 {
    val future = CompletableFuture<Any?>()

    fun setCancelled() = future.cancel(false)

    fun setException(t: Throwable) = future.completeExceptionally(t)
}
