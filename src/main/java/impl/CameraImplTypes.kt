package impl

import java.nio.ByteBuffer
import usecase.FeatureCombination

/** A camera configuration. */
interface Config

/** What a camera can do; the combined feature check asks it. */
interface CameraDetails {
    fun supports(c: FeatureCombination): Boolean
}

interface ConfigHolder {
    fun getConfig(): Config
}

/** One image plane's layout and data. */
interface ResolutionSource {
    fun pixelStride(): Int
    fun rowStride(): Int
    fun getBuffer(): ByteBuffer
}
