package core

import android.graphics.Rect
import android.os.Handler
import android.util.Size
import concurrent.PendingResult
import futures.ImmediateResult
import info.ImageInfoAdapter
import java.util.concurrent.ExecutorService

/** A use case bound to a camera; isVideo marks video capture. */
open class BoundUseCase(@JvmField val isVideo: Boolean = false)
open class PreviewUseCase : BoundUseCase()
open class AnalysisUseCase : BoundUseCase()
open class StillCaptureUseCase : BoundUseCase()

/** The camera runtime: state under lock, its handler, executor and device repository. */
class CameraRuntime(@JvmField val handler: Handler, @JvmField val executorHolder: ExecutorService?) {
    @JvmField val lock = Any()
    @JvmField var state = RuntimeState.UNINITIALIZED
    @JvmField var shutdownFuture: PendingResult = ImmediateResult.EMPTY
    @JvmField val deviceRepository = DeviceRepository()

    companion object {
        fun release(executor: ExecutorService?) {
            executor?.shutdown()
        }
    }
}

/** The cameras known to a runtime. */
class DeviceRepository {
    @JvmField val cameras: MutableList<Any?> = ArrayList()
}

enum class RuntimeState { UNINITIALIZED, INITIALIZING, INITIALIZING_ERROR, INITIALIZED, SHUTDOWN }

interface ClosableResource {
    fun close()
}

data class ResolutionSpec(val resolution: Size, val cropRect: Rect, val rotationDegrees: Int)

/** An image shown with its own size and info; closing it closes the image. */
class SettableImageFrame(@JvmField val image: ImageFrame, size: Size, private val info: ImageInfoAdapter) : ImageFrame {
    override val width = size.width
    override val height = size.height
    override fun getInfo() = info
    override fun close() = image.close()
}
