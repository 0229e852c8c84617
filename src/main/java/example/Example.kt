/*
 * Prints three results: AES-GCM parameters built from key size 16 with default IV and tag sizes
 * and the TINK variant, ConfigHelper's instantiation report for Runnable, and a stabilization
 * capability entry with no use cases.
 */
package example

import aead.Variant
import app.builders.MultiBuilder
import app.support.ConfigHelper
import camera.CameraAdapter
import capability.CapabilityFeature
import featuretype.StabilizationFeature
import features.SessionSpec
import impl.CameraDetails
import stabilization.StabilizationMode

/** Calls a few jobs of the three holders that need no Android runtime and prints their results. */
fun main() {
    val gcm = MultiBuilder(0, false)
    gcm.setKeySize(16)
    gcm.setDefaultIvSize()
    gcm.setDefaultTagSize()
    gcm.quaternary = Variant.TINK
    println("AES-GCM parameters: " + gcm.buildAesGcmParameters())

    println("Runnable: " + ConfigHelper.describeInstantiationProblem(Runnable::class.java))

    // StabilizationFeature is abstract, so this subclass answers supported for every spec and
    // camera.
    val stabilization: CapabilityFeature = object : StabilizationFeature(StabilizationMode.ON) {
        override fun isSupported(spec: SessionSpec, details: CameraDetails) = true
    }
    println("Stabilization with no use case bound: " + CameraAdapter.buildCapabilityEntry(stabilization, emptyList()))
}
