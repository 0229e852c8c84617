/*
 * Offers two camera-side checks: whether the caller runs on the main looper's thread, compared by
 * identity, and whether the camera details support a feature combination.
 */
package validation

import android.os.Looper
import features.SessionSpec
import impl.CameraDetails
import info.ValidationException
import usecase.FeatureCombination

object CameraChecks {
    fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()

    /** Throws ValidationException if the camera cannot run c. */
    fun checkSupported(d: CameraDetails, s: SessionSpec, c: FeatureCombination) {
        if (!d.supports(c)) throw ValidationException("Unsupported $c for ${s.useCases}")
    }
}
