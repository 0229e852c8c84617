package flatbuffer

import java.nio.ByteBuffer

/**
 * A flatbuffer table at position in buffer (little-endian). a, T and x are the short names of
 * offset, buffer and position.
 */
open class MetadataTable(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
    /** The offset of field vtableOffset from the table start, or 0 when the field is absent. */
    fun offset(vtableOffset: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }

    fun a(vtableOffset: Int) = offset(vtableOffset)
    val T: ByteBuffer get() = buffer
    val x: Int get() = position
}
