package info

import metadata.ImmutableInfo

/** Capture info of an image, read from an ImmutableInfo. */
class ImageInfoAdapter(@JvmField val info: ImmutableInfo) {
    fun getTimestamp(): Long = info.timestamp
}

/** A feature combination the camera cannot run (not an IllegalArgumentException). */
class ValidationException(message: String? = null) : Exception(message)
