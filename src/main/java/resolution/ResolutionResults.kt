package resolution

import capability.CapabilityFeature
import usecase.FeatureCombination

/** The outcome of resolving a session's features. */
sealed interface ResolutionResult

class ResolutionFailure private constructor() : ResolutionResult {
    companion object {
        @JvmField val INSTANCE = ResolutionFailure()
    }
}

data class ResolvedFeatures(val combination: FeatureCombination) : ResolutionResult

/** feature needs one of requiredUseCases bound. */
data class UnsupportedFeature(val requiredUseCases: String, val feature: CapabilityFeature) : ResolutionResult
