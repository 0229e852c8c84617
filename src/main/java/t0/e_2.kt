package t0

import android.graphics.Typeface

/** A deferred call; kind 7 hands typeface b to the callback a. */
class e_2(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        if (kind == 7) (a as a0.g_2).onTypefaceRetrieved(b as Typeface?)
    }
}
