package z5

import java.lang.reflect.Type

/** A type token: the type b and its raw class a. */
class a_2<T>(@JvmField val b: Type) {
    @JvmField
    val a: Class<*> = u5.g_2.g(b)
}
