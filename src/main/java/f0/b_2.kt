package f0

/** Surface callback: c(key, x) tells that the surface registered under key is gone. */
fun interface b_2 {
    fun c(key: Int, x: Any?)
}
