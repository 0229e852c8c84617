// Stand-in for io.sentry.android.replay.util's obfuscated runnable a_2 (kind 26: run, then release a latch).
package io.sentry.android.replay.util

import java.util.concurrent.CountDownLatch

class a_2(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        try {
            (first as Runnable).run()
        } finally {
            (second as CountDownLatch).countDown()
        }
    }
}
