package captureconfig

import cameraconfig.CaptureConfig

/** Collects capture options into a [CaptureConfig]. */
class ConfigBuilder {
    val options = HashMap<Any?, Any?>()

    fun build(): Any? = CaptureConfig(HashMap(options))
}
