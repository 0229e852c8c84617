package supplier

/** A supplier picked by index (24 and 23 are the two the factories pass). */
class IndexedSupplier(@JvmField val index: Int)
