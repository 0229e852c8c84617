package features

import capability.CapabilityFeature

/** The features and use cases a session asks for. */
class SessionSpec(@JvmField val features: Iterable<CapabilityFeature>, @JvmField val useCases: Any? = null)

interface StateListener {
    fun onStateChanged(i: Int)
}
