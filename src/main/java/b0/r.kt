package b0

object r {
    /** Trace label of camera id, short enough for "#openCamera" to fit 127 chars. */
    @JvmStatic
    fun b(id: String): String = "Camera-$id".take(116)
}

/** A camera config. */
class l_2

/** A listener for it. */
class q_2
