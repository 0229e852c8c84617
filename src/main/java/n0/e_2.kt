package n0

typealias e_2 = supplier.IndexedSupplier
