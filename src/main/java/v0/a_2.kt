package v0

/** Device quirks: a_3 holds the quirks that apply to this device. */
object a_2 {
    @JvmField
    val a_3 = Quirks(ArrayList())

    /** A quirk set: b(cls) returns the contained quirk of class cls, or null. */
    class Quirks(@JvmField val a: MutableList<Any>) {
        fun <T> b(cls: Class<T>): T? = a.firstOrNull(cls::isInstance)?.let(cls::cast)
    }
}
