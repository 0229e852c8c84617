package core

import info.ImageInfoAdapter

/** A camera image: its size, its capture info, and close to release it. */
interface ImageFrame {
    val width: Int
    val height: Int
    fun getInfo(): ImageInfoAdapter
    fun close()
}
