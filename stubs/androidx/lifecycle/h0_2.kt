// Stand-in for androidx.lifecycle's obfuscated runnable h0_2 (kind 11: a provider's main-thread teardown).
package androidx.lifecycle

class h0_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
