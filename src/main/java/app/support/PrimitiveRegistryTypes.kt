package app.support

/** Marker for the roles ConfigHelper plays. */
interface h0_2

/** A primitive constructor: builds primitive class b from keys of class a. */
class z_2(@JvmField val a: Class<*>, @JvmField val b: Class<*>)

/** A primitive wrapper; c() is its input class. */
class d0_2(private val input: Class<*>) {
    fun c(): Class<*> = input
}

/** Registry index: key class a, primitive class b. */
data class b0_2(val a: Class<*>, val b: Class<*>)

/** A frozen primitive registry: constructors a, wrappers b. */
class c0_2(@JvmField val a: Map<*, *>, @JvmField val b: Map<*, *>)

object l0_2 {
    /** Output prefix for key id: 0x01 then the id big-endian. */
    @JvmStatic
    fun c(id: Int): ByteArray = serialization.OutputPrefix.forTink(id).data
}
