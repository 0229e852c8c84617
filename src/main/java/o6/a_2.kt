package o6

/** A provider: each call hands out the value it stands for. */
interface a_2<out T> {
    fun get(): T
}
