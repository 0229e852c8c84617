// Stand-in for an obfuscated error creator shipped in Sentry's Flutter SDK.
package io.sentry.flutter

/** An object constructor that fails with message; kind only records which check failed. */
class a_2(private val message: String, private val kind: Int) : u5.n_2<Any?> {
    override fun a(): Any? = throw IllegalStateException(message)
}
