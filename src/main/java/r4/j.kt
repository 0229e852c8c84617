package r4

/** An event store built from two clocks, its config, schema and name provider. */
class j(@JvmField val a: n0.e_2, @JvmField val b: n0.e_2, @JvmField val c: a_2, @JvmField val d: l_2, @JvmField val e: o6.a_2<*>)

/** Event store config; f is the default. */
class a_2 {
    companion object {
        @JvmField
        val f = a_2()
    }
}

/** The store's schema. */
class l_2
