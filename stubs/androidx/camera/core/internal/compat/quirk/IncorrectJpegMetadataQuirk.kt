// Stand-in for androidx.camera's IncorrectJpegMetadataQuirk (camera-core is not served here).
package androidx.camera.core.internal.compat.quirk

class IncorrectJpegMetadataQuirk
