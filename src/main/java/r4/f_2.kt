/*
 * Supplies an empty default collection chosen by kind, and each call returns a new instance.
 */
package r4

import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/** Makes the default collection of kind 8–16. */
class f_2(private val kind: Int) : u5.n_2<Any> {
    /**
     * Any kind outside 8–15 gets an ArrayDeque.
     */
    override fun a(): Any = when (kind) {
        8 -> u5.m_2()
        9 -> LinkedHashMap<Any?, Any?>()
        10 -> TreeMap<Any?, Any?>()
        // ConcurrentHashMap rejects null keys and values, so its types are non-null.
        11 -> ConcurrentHashMap<Any, Any>()
        12 -> ConcurrentSkipListMap<Any?, Any?>()
        13 -> ArrayList<Any?>()
        14 -> LinkedHashSet<Any?>()
        15 -> TreeSet<Any?>()
        else -> ArrayDeque<Any?>()
    }
}
