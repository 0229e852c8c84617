package tables

import java.nio.ByteBuffer

/** One item of the metadata table's item vector. */
class ItemTable(buffer: ByteBuffer, position: Int) : flatbuffer.MetadataTable(buffer, position)
