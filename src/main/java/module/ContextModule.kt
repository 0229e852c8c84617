package module

import android.content.Context

/** Holds the application context. */
class ContextModule(@JvmField val context: Context)

interface ModuleProvider {
    fun get(): Any?
}
