// Stand-in for CameraX camera-core's ImageCaptureFailedForSpecificCombinationQuirk.
package androidx.camera.core.internal.compat.quirk

class ImageCaptureFailedForSpecificCombinationQuirk
