package collect

object ListOps {
    /** The distinct values of l, in first-seen order. */
    fun <T> distinctValues(l: Iterable<T>): List<T> = LinkedHashSet<T>().apply { addAll(l) }.toList()

    fun <T> concat(a: Collection<T>, b: Iterable<T>): List<T> = ArrayList(a).apply { addAll(b) }

    /** An immutable copy. */
    fun copyOf(l: List<*>): List<*> = java.util.Collections.unmodifiableList(ArrayList(l))
}
