package util

import android.util.Log
import concurrent.PendingResult
import java.util.concurrent.FutureTask
import tasks.ShutdownTask

object CoreUtils {
    /** Whether debug logging is on for tag. */
    fun logDebug(tag: String) = isLoggable(Log.DEBUG, formatTag(tag))

    fun isLoggable(level: Int, tag: String) = Log.isLoggable(tag, level)

    /** Log tags are limited to 23 characters. */
    fun formatTag(tag: String) = tag.take(23)

    /** Runs task on a new thread; the result completes when it has run. */
    fun futureOf(task: ShutdownTask): PendingResult = TaskResult(task).also { Thread(it, "shutdown").start() }

    private class TaskResult(task: Runnable) : FutureTask<Any?>(task, null), PendingResult
}
