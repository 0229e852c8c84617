package f1

/** A small map, sized for capacity entries. */
open class j<K, V>(capacity: Int) : HashMap<K, V>(capacity)
