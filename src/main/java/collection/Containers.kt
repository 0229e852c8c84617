package collection

import android.util.LongSparseArray

/** An array map. */
class ArrayContainer(capacity: Int) : f1.j<Any?, Any?>(capacity)

/** A long-keyed sparse array. */
class KeyedArray : LongSparseArray<Any?>()
