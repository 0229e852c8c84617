package mutex

import kotlinx.coroutines.sync.Mutex

/** A non-reentrant coroutine lock. */
class LockImpl : Mutex by Mutex()
