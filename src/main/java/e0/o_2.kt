package e0

import android.os.Handler
import java.util.concurrent.Executor

/** The camera threads: a handler, and j, an executor that runs on it. */
class o_2(private val handler: Handler) {
    @JvmField
    val j: Lazy<Executor> = lazy { s0.e_2(handler) }

    fun a(): Handler = handler
}
