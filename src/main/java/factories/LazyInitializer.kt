package factories

import camera.CameraAdapter

/** Builds kind 19's value on first use: a cache owned by the adapter. */
class LazyInitializer(@JvmField val owner: CameraAdapter) : () -> Any? {
    override fun invoke(): Any? = HashMap<Any?, Any?>()
}
