package capture

import cameraprovider.CameraProviderState

/** Kind 10 matches repository entries owned by owner; an entry is a Pair of (owner, camera). */
class CameraPredicate(@JvmField val owner: CameraProviderState, @JvmField val kind: Int) : (Any?) -> Boolean {
    override fun invoke(entry: Any?) = kind == 10 && (entry as? Pair<*, *>)?.first === owner
}

/** A capture session holder; a persistent one stays registered. */
open class CaptureHolder(@JvmField val persistent: Boolean = false)

enum class ProcessState { PENDING, CREATING, CREATED }

/** Orders camera tasks. */
class TaskSequencer
