/*
 * Adapts a platform ImageReader to ImageReaderSource: calls pass straight through, each acquired
 * Image is wrapped as an ImageFrame, and captureCallback, once a session uses it, overwrites
 * lastResult with each completed result.
 */
package cameracore

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import core.ImageFrame
import core.ImageReaderSource
import impl.ImageAvailableListener
import impl.TagBundle
import info.ImageInfoAdapter
import metadata.ImmutableInfo
import java.util.concurrent.Executor

/** A real ImageReader behind ImageReaderSource; [captureCallback] records the last capture result. */
class MetadataReader(width: Int, height: Int, format: Int, maxImages: Int) : ImageReaderSource {
    /**
     * maxImages caps the images held open at once; acquiring past it makes the platform reader
     * throw.
     */
    private val reader = ImageReader.newInstance(width, height, format, maxImages)

    /**
     * Volatile so a result written on the callback's thread is seen by readers elsewhere.
     */
    @Volatile
    var lastResult: TotalCaptureResult? = null

    @JvmField
    val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(s: CameraCaptureSession, r: CaptureRequest, result: TotalCaptureResult) {
            lastResult = result
        }
    }

    override fun getWidth() = reader.width
    override fun getHeight() = reader.height
    override fun getFormat() = reader.imageFormat
    /**
     * YUV_420_888 counts three planes; any other format is reported as one.
     */
    override fun getPlaneCount() = if (reader.imageFormat == ImageFormat.YUV_420_888) 3 else 1
    override fun getSurface() = reader.surface
    override fun acquireLatestImage(): ImageFrame? = reader.acquireLatestImage()?.let(::Frame)
    /**
     * Takes the next queued image in order rather than skipping to the newest.
     */
    override fun getLatestImage(): ImageFrame? = reader.acquireNextImage()?.let(::Frame)
    override fun close() = reader.close()
    override fun closeSession() = reader.setOnImageAvailableListener(null, null)

    /**
     * With a null handler, callbacks arrive on the calling thread's looper and then hop to
     * executor.
     */
    override fun addCaptureListener(listener: ImageAvailableListener, executor: Executor) =
        reader.setOnImageAvailableListener({ executor.execute { listener.onImageAvailable(this) } }, null)

    private class Frame(val image: Image) : ImageFrame {
        override val width get() = image.width
        override val height get() = image.height
        override fun getInfo() = ImageInfoAdapter(ImmutableInfo(null, TagBundle.EMPTY, image.timestamp))
        override fun close() = image.close()
    }
}
