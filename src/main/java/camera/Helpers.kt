/*
 * Wraps a process state in an AtomicValue and a LazyInitializer in a Kotlin lazy, reads a use
 * case's video flag, and relays image-available calls.
 */
package camera

import atomic.AtomicValue
import capture.ProcessState
import core.BoundUseCase
import core.ImageReaderSource
import factories.LazyInitializer
import impl.ImageAvailableListener

object Helpers {
    fun atomicOf(initial: ProcessState) = AtomicValue(initial)

    fun lazyOf(init: LazyInitializer): Lazy<Any?> = lazy(init)

    fun isVideoUseCase(u: BoundUseCase) = u.isVideo
}

/** Passes a reader's image-available call on to listener, naming adapter as the source. */
class ListenerBridge(@JvmField val kind: Int, @JvmField val adapter: CameraAdapter, @JvmField val listener: ImageAvailableListener) :
    ImageAvailableListener {
    /**
     * The incoming source is ignored; the listener always receives adapter.
     */
    override fun onImageAvailable(source: ImageReaderSource) = listener.onImageAvailable(adapter)
}
