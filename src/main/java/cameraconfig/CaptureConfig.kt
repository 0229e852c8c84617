package cameraconfig

import android.graphics.ImageFormat

/** A use case's capture options, read by key. */
class CaptureConfig(private val options: Map<*, *>) {
    /** The stored value (null if stored as null), or [default] when the key is absent. */
    fun retrieve(key: Any?, default: Any?): Any? = if (options.containsKey(key)) options[key] else default

    /** The input format, JPEG when none is set. */
    fun captureFormat() = retrieve(FormatOptions.INPUT_FORMAT, ImageFormat.JPEG) as Int

    override fun toString() = "CaptureConfig$options"

    companion object {
        const val BUFFER_FORMAT = "capture.bufferFormat"
        const val UNSUPPORTED_OPTION = "capture.unsupportedOption"
    }
}

object FormatOptions {
    const val DUAL_OUTPUT = "format.dualOutput"
    const val INPUT_FORMAT = "format.inputFormat"
}

object UseCaseOptions {
    const val OPTION_UNPACKER = "useCase.unpacker"
}

/** The quirks that apply to a camera. */
class QuirkSet(private val quirks: List<Any>) {
    /** The contained quirk of class [cls], or null. */
    fun get(cls: Class<*>): Any? = quirks.firstOrNull { cls.isInstance(it) }
}

interface CameraStore
