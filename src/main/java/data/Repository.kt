package data

import app.builders.MultiBuilder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Items loaded by [loader] (all of them when given null keys); the latest result sits in [state]. */
class Repository(val loader: suspend (keys: List<*>?) -> List<*>) {
    val state = State()
    private val runner = Runner()

    fun runner() = runner

    class State {
        @Volatile
        var value: Snapshot? = null
            private set

        fun update(snapshot: Snapshot) {
            value = snapshot
        }
    }

    /** Runs refresh blocks one at a time. */
    class Runner {
        private val mutex = Mutex()

        suspend fun run(block: RefreshBlock): Any? = mutex.withLock { block.invoke() }
    }

    companion object {
        /** The current snapshot unless [force] or none yet, else a fresh load of all items. */
        @JvmStatic
        suspend fun fetch(repository: Repository, force: Boolean): Any? =
            repository.state.value?.takeUnless { force } ?: Snapshot(repository.loader(null))
    }
}

/** Reloads the items keyed by [owner]'s list (tertiary). */
class RefreshBlock(val repository: Repository, val owner: MultiBuilder, val completion: Any?) {
    suspend fun invoke() = Snapshot(repository.loader(owner.tertiary as List<*>))
}

class Snapshot(val items: List<*>)
