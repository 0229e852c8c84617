package coroutines

interface Scope {
    fun context(): ScopeContext
}

/** A scope's context: its elements by key. */
interface ScopeContext {
    fun element(key: Any?): Any?
}

/** Key of the job element. */
object JobKey {
    @JvmField
    val KEY: Any = JobKey
}

/** A job; handlers registered with [onCompletion] run once when it completes (at once if done). */
class JobHandle {
    private val handlers = ArrayList<(Throwable?) -> Unit>()
    private var done = false
    private var cause: Throwable? = null

    fun onCompletion(handler: (Throwable?) -> Unit): Any? {
        synchronized(this) { if (!done) return handlers.add(handler) }
        return handler(cause)
    }

    /** Completes the job, normally when [cause] is null. */
    fun complete(cause: Throwable? = null) {
        val run = synchronized(this) {
            if (done) return
            done = true
            this.cause = cause
            handlers.toList().also { handlers.clear() }
        }
        run.forEach { it(cause) }
    }
}

/** Not done until [complete]. */
class Completion {
    @Volatile
    private var done = false
    var value: Any? = null
        private set

    fun isDone() = done

    fun complete(value: Any?) {
        this.value = value
        done = true
    }
}
