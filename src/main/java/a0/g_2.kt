package a0

import android.graphics.Typeface

/**
 * A font request callback that is also a provider: get() hands out the value it was built with.
 * The two on* methods are the callback; subclasses act on them.
 */
open class g_2(private val value: Any? = null) : o6.a_2<Any?> {
    override fun get(): Any? = value

    open fun onTypefaceRetrieved(typeface: Typeface?) {}

    open fun onTypefaceRequestFailed(reason: Int) {}
}
