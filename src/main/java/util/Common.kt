package util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.Executor

object Common {
    /** The I/O pool. */
    @JvmStatic
    fun defaultExecutor(): Executor = Dispatchers.IO.asExecutor()

    /** Posts to the main looper. */
    @JvmStatic
    fun mainExecutor(): Executor = s0.e_2(Handler(Looper.getMainLooper()))

    /** Channel(capacity, overflow, onUndelivered); bits 2 and 4 of [defaultsMask] default the last two. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun newChannel(capacity: Int, overflow: Any?, onUndelivered: Any?, defaultsMask: Int): Any? = Channel<Any?>(
        capacity,
        if (defaultsMask and 2 != 0) BufferOverflow.SUSPEND else overflow as BufferOverflow,
        if (defaultsMask and 4 != 0) null else onUndelivered as ((Any?) -> Unit)?
    )
}
