package o0

/** A deferrable surface; a() releases one use of it, counted in releases. */
class x0_2 {
    @JvmField
    var releases = 0

    fun a() {
        releases++
    }
}
