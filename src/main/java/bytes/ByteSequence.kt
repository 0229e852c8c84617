/*
 * Compares wrapped bytes by content and prints them as hex, so bytes 1 and 255 give 01ff.
 */
package bytes

/** Immutable bytes compared by content. */
class ByteSequence(@JvmField val data: ByteArray) {
    override fun equals(other: Any?) = other is ByteSequence && data.contentEquals(other.data)
    override fun hashCode() = data.contentHashCode()
    override fun toString() = data.joinToString("") { "%02x".format(it) }
}
