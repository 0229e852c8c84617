package emoji

import app.builders.MultiBuilder
import flatbuffer.MetadataTable
import tables.ItemTable

/** Position of the first element of vector field [field], or -1 if absent; the length sits just before it. */
private fun MetadataTable.vector(field: Int): Int {
    val o = offset(field)
    if (o == 0) return -1
    val v = position + o
    return v + buffer.getInt(v) + 4
}

/** Item [index] of the emoji metadata in [repo] (type 18). */
class EmojiEntry(val repo: MultiBuilder, val index: Int) {
    /** Glyph cache: 0 unknown, 1 missing, 2 present. */
    @JvmField
    var c: Int = 0

    /** Element [index] of the metadata's item vector (field 6). */
    fun table(): ItemTable {
        val m = repo.primary as MetadataTable
        val e = m.vector(6) + 4 * index
        return ItemTable(m.buffer, e + m.buffer.getInt(e))
    }

    fun b(): ItemTable = table()

    /** Code point [i] of the item's code point vector (field 16). */
    fun codepoint(i: Int): Int = table().let { it.buffer.getInt(it.vector(16) + 4 * i) }
}

/** A node of the emoji trie: children by code point, and the entry whose sequence ends here. */
class TrieNode(capacity: Int) {
    val children = HashMap<Int, TrieNode>(capacity)
    var entry: EmojiEntry? = null

    /** Stores [entry] under its code points [start]..[end]. */
    fun put(entry: EmojiEntry, start: Int, end: Int) {
        val child = children.getOrPut(entry.codepoint(start)) { TrieNode(1) }
        if (end > start) child.put(entry, start + 1, end) else child.entry = entry
    }
}
