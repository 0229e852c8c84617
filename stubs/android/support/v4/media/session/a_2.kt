// Stand-in for an obfuscated support-library class with a static image-reader factory.
package android.support.v4.media.session

import core.ImageReaderWrapper

object a_2 {
    /** A plain reader of w×h images of format, at most maxImages at a time. */
    @JvmStatic
    fun l(w: Int, h: Int, format: Int, maxImages: Int): ImageReaderWrapper = cameracore.MetadataReader(w, h, format, maxImages)
}
