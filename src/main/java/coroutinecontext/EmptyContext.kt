package coroutinecontext

import coroutines.ScopeContext

/** A context with no elements. */
class EmptyContext : ScopeContext {
    override fun element(key: Any?): Any? = null

    companion object {
        @JvmField
        val INSTANCE = EmptyContext()
    }
}
