/*
 * Holds one volatile reference swapped without locks: compareAndSet, through UPDATER, stores
 * update only while value is still the very same object as expect.
 */
package atomic

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A value changed atomically, through compareAndSet or UPDATER. */
class AtomicValue(initial: Any?) {
    @Volatile @JvmField var value: Any? = initial

    fun compareAndSet(expect: Any?, update: Any?): Boolean = UPDATER.compareAndSet(this, expect, update)

    companion object {
        @JvmField val UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicValue::class.java, Any::class.java, "value")
    }
}
