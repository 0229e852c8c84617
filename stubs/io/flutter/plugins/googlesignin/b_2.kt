// Stand-in for an obfuscated flutter-plugin class, here the image listener of a capture node.
package io.flutter.plugins.googlesignin

import aead.MultiHolder
import core.ImageReaderSource
import impl.ImageAvailableListener

/** Acquires each new image and hands it to [holder]. */
class b_2(val holder: MultiHolder) : ImageAvailableListener {
    override fun onImageAvailable(source: ImageReaderSource) {
        source.acquireLatestImage()?.let { holder.images += it }
    }
}
