package pipe

import android.hardware.camera2.CameraManager
import app.builders.MultiBuilder
import cameraext.Threads
import coroutines.JobHandle
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import provider.InstanceProvider

/**
 * A producer block. Kind 0 reports [owner]'s camera ids (owner.primary provides the CameraManager,
 * secondary gives the threads) now and on each availability change, until the camera pipe job
 * (tertiary) ends or the collector stops.
 */
class PipeBlock(val owner: MultiBuilder?, val completion: Any?, val kind: Int) {
    suspend fun produce(out: ProducerScope<Any?>) {
        val o = owner!!
        val manager = (o.primary as InstanceProvider).get() as CameraManager
        val callback = object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(id: String) {
                out.trySend(manager.cameraIdList.toList())
            }

            override fun onCameraUnavailable(id: String) {
                out.trySend(manager.cameraIdList.toList())
            }
        }
        out.send(manager.cameraIdList.toList())
        manager.registerAvailabilityCallback(callback, (o.secondary as Threads).a())
        (o.tertiary as JobHandle).onCompletion { out.close(it) }
        out.awaitClose { manager.unregisterAvailabilityCallback(callback) }
    }
}
