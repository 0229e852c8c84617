package threading

import android.os.Looper

object MainThread {
    /** Throws IllegalStateException off the main thread. */
    @JvmStatic
    fun check() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}
