package impl

import core.ImageReaderSource

/** Told when a reader has a new image. */
fun interface ImageAvailableListener {
    fun onImageAvailable(source: ImageReaderSource)
}
