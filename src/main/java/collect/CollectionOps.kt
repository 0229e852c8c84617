package collect

/** The shared empty, immutable list. */
class EmptyCollection private constructor() : AbstractList<Any?>(), RandomAccess {
    override val size get() = 0
    override fun get(index: Int): Any? = throw IndexOutOfBoundsException("Empty list has no index $index")

    companion object {
        @JvmField val INSTANCE = EmptyCollection()
    }
}

object IterableOps {
    /** The size of a Collection, else 10 (a capacity hint). */
    fun sizeOrDefault(it: Iterable<*>): Int = if (it is Collection<*>) it.size else 10
}

object MutableListOps {
    /** Removes every element matching p; true if any was removed. */
    fun <T> removeMatching(l: MutableList<T>, p: (T) -> Boolean): Boolean = l.removeAll(p)
}

object SetOps {
    /** a then b, without duplicates, in insertion order. */
    fun <T> union(a: Iterable<T>, b: Iterable<T>): Set<T> = a union b
}
