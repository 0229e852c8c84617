/*
 * Holds a feature-set combination value and four use-case kinds.
 */
package usecase

import capability.CapabilityFeature

data class FeatureCombination(val features: Set<CapabilityFeature>)

enum class UseCaseType { PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, IMAGE_ANALYSIS }
