package cameraprovider

import concurrent.PendingResult

/** A camera provider's state: its runtime (cameraX, a CameraRuntime), context, futures and camera caches. */
class CameraProviderState(@JvmField var cameraX: Any? = null, @JvmField var context: Any? = null) {
    @JvmField val lock = Any()
    @JvmField var initFuture: PendingResult? = null
    @JvmField var shutdownFuture: PendingResult? = null
    @JvmField val cameraMap = HashMap<Any?, Any?>()
    @JvmField val cameraSet = HashSet<Any?>()

    fun applyState(runtime: Any?, context: Any?) {
        cameraX = runtime
        this.context = context
    }
}
