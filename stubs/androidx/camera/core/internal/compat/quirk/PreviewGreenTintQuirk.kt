// Stand-in for CameraX camera-core's PreviewGreenTintQuirk.
package androidx.camera.core.internal.compat.quirk

class PreviewGreenTintQuirk
