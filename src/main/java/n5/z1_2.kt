package n5

/** A key; E() is its id. */
class z1_2(private val id: Int) {
    fun E(): Int = id
}
