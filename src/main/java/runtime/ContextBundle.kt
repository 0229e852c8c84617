package runtime

import android.content.Context
import supplier.IndexedSupplier

/** A context with the two suppliers built for it. */
class ContextBundle(@JvmField val context: Context, @JvmField val a: IndexedSupplier, @JvmField val b: IndexedSupplier, @JvmField val kind: Int)
