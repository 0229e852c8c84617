package c0

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.FlowCollector

/** Predicate deciding whether a value may pass (take-while). */
fun interface b_2 {
    fun a(value: Any?): Boolean
}

/** Value transform. */
fun interface m0_2 {
    fun a(value: Any?): Any?
}

/**
 * Collector of two kinds. 2: forwards to downstream b while predicate a allows, then aborts with
 * s7.a_2(this). 4: forwards each value through transform b to downstream a.
 */
class q0_2(private val kind: Int, private val a: Any?, private val b: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (kind == 2) {
            if (!(a as b_2).a(value)) throw s7.a_2(this)
            (b as FlowCollector<Any?>).emit(value)
        } else {
            (a as FlowCollector<Any?>).emit((b as m0_2).a(value))
        }
    }
}

object z_2 {
    /** Opens camera id through m, with callbacks on ex. */
    @JvmStatic
    @Throws(CameraAccessException::class)
    fun g(m: CameraManager, id: String, ex: Executor, cb: CameraDevice.StateCallback) = m.openCamera(id, ex, cb)
}
