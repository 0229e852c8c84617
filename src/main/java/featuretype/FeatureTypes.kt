package featuretype

import capability.CapabilityFeature
import stabilization.StabilizationMode

enum class FeatureType { IMAGE_FORMAT, DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION, RECORDING_QUALITY }

/** Video stabilization in a mode; whether a camera supports it is up to the concrete feature. */
abstract class StabilizationFeature(@JvmField val mode: StabilizationMode) : CapabilityFeature {
    override fun getType() = FeatureType.VIDEO_STABILIZATION
}
