package data

import androidx.concurrent.futures.p_2
import app.builders.MultiBuilder
import java.util.concurrent.CancellationException

/** Run when [owner]'s scope job ends: cancels [completer], or fails it with the job's exception. */
class CancelHandler(val completer: p_2, val owner: MultiBuilder) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause == null || cause is CancellationException) completer.setCancelled() else completer.setException(cause)
    }
}
