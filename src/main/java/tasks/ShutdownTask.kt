package tasks

import core.CameraRuntime

/** The runtime's async shutdown work (kind 7): releases the cameras of its repository. */
class ShutdownTask(@JvmField val runtime: CameraRuntime, @JvmField val kind: Int) : Runnable {
    override fun run() = runtime.deviceRepository.cameras.clear()
}
