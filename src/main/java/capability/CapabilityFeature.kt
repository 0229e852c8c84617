package capability

import featuretype.FeatureType
import features.SessionSpec
import impl.CameraDetails

/** A feature a session may ask for, of one FeatureType. */
interface CapabilityFeature {
    fun getType(): FeatureType
    fun isSupported(spec: SessionSpec, details: CameraDetails): Boolean
}
