package camerapipe

import cameraconfig.CaptureConfig
import captureconfig.ConfigBuilder

/** Copies a config's capture settings into a builder. */
interface Unpacker {
    fun unpack(config: CaptureConfig, builder: ConfigBuilder)
}

interface Coordinator

interface ConfigFactory
