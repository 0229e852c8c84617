package s0

import android.os.Handler
import java.util.concurrent.Executor

/** Runs tasks on handler's thread. */
class e_2(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
