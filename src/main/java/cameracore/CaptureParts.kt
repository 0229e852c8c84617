package cameracore

import aead.MultiHolder
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.Surface
import cameraconfig.QuirkSet
import core.ImageFrame
import core.ImageReaderSource
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Consumer

/** Where a capture runs: its executor and the camera's characteristics and quirks (none is known to apply). */
class CaptureContext(val executor: Executor, val characteristics: CameraCharacteristics) {
    val quirks = QuirkSet(emptyList())
}

/** Hands capture requests to [holder]; kind 1 is the metadata path, 2 the wrapped-reader path. */
class NodeListener(val holder: MultiHolder, val kind: Int) : Consumer<Any?> {
    override fun accept(request: Any?) {
        holder.requests += request
    }
}

/** A reader's surface as a capture output; [terminationFuture] completes once it is closed. */
class OutputSurface(val surface: Surface?, val size: Size, val format: Int) {
    val terminationFuture = CompletableFuture<Unit>()

    fun close() {
        terminationFuture.complete(Unit)
    }
}

/** Closes [reader] only once every image it handed out has been closed. */
class SafeReader(private val reader: ImageReaderSource) : ImageReaderSource by reader {
    private var open = 0
    private var closing = false

    override fun acquireLatestImage() = track(reader.acquireLatestImage())
    override fun getLatestImage() = track(reader.getLatestImage())

    @Synchronized
    private fun track(f: ImageFrame?): ImageFrame? {
        if (f == null) return null
        open++
        return object : ImageFrame by f {
            override fun close() {
                f.close()
                released()
            }
        }
    }

    @Synchronized
    private fun released() {
        if (--open == 0 && closing) reader.close()
    }

    @Synchronized
    override fun close() {
        closing = true
        if (open == 0) reader.close()
    }
}
