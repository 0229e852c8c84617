package m4

/** A factory: a provider that builds its value on each call. */
interface b_2<out T> : o6.a_2<T>

/** Holds the application context as y. */
class c_2(@JvmField val y: Any?)
