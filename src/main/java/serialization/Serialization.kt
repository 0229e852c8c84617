package serialization

import bytes.ByteSequence
import java.nio.ByteBuffer

class KeyRecord

class ParamsRecord

class KeyParsingRule(val objectIdentifier: ByteSequence)

class ParamsParsingRule(val objectIdentifier: ByteSequence)

class KeySerializingRule(val keyClass: Class<*>)

class ParamsSerializingRule(val paramsClass: Class<*>)

/** Finds a parser by the record class it reads and the object identifier. */
data class ParserKey(val recordClass: Class<*>, val objectIdentifier: ByteSequence)

/** Finds a serializer by the class it serializes and the record class it writes. */
data class SerializerKey(val objectClass: Class<*>, val recordClass: Class<*>)

/** Serializers and parsers, each map keyed by [SerializerKey] or [ParserKey]. */
class SerializationTables(
    val keySerializers: Map<*, *>,
    val keyParsers: Map<*, *>,
    val paramsSerializers: Map<*, *>,
    val paramsParsers: Map<*, *>
)

/** Output prefixes: none, or a version byte followed by the key id (big-endian). */
object OutputPrefix {
    @JvmField
    val EMPTY = ByteSequence(ByteArray(0))

    @JvmStatic
    fun forCrunchy(id: Int?) = prefix(0, id!!)

    @JvmStatic
    fun forTink(id: Int?) = prefix(1, id!!)

    private fun prefix(version: Byte, id: Int) = ByteSequence(ByteBuffer.allocate(5).put(version).putInt(id).array())
}
