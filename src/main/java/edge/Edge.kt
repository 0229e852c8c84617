package edge

/** Links a producer to its [consumer]. */
class Edge {
    @JvmField
    var consumer: Any? = null
}
