package e0

import android.util.Log

object j {
    /** Whether debug logging is on for tag. */
    @JvmStatic
    fun s(tag: String) = Log.isLoggable(tag, Log.DEBUG)
}
