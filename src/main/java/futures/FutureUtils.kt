package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Future

object FutureUtils {
    /** A view of [f] whose cancellation does not reach [f]. */
    @JvmStatic
    fun <T> nonCancelling(f: CompletableFuture<T>) = ListenableView(f.copy())

    class ListenableView<T>(private val f: CompletableFuture<T>) : Future<T> by f {
        /** Runs [listener] on [executor] once the future completes. */
        fun addListener(listener: Runnable, executor: Executor) {
            f.whenCompleteAsync({ _, _ -> listener.run() }, executor)
        }
    }
}
