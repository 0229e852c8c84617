package r4

import supplier.IndexedSupplier

/** An event store built from two clocks, its config, schema and name provider. */
class j(@JvmField val a: IndexedSupplier, @JvmField val b: IndexedSupplier, @JvmField val c: a_2, @JvmField val d: l_2, @JvmField val e: o6.a_2<*>)

/** Event store config; f is the default. */
class a_2 {
    companion object {
        @JvmField
        val f = a_2()
    }
}

/** The store's schema. */
class l_2
