/*
 * Creates instances for a reflective factory, either through the no-arg Constructor or, for kind
 * 10, by allocating the Class directly, which runs no constructor and leaves fields at their
 * defaults.
 */
package o0

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import sun.misc.Unsafe

/** Makes instances of src: kind 9 through its no-arg Constructor, kind 10 by allocating the Class without one. */
class m0_2(private val src: Any, private val kind: Int) : u5.n_2<Any> {
    override fun a(): Any {
        if (kind == 10) return unsafe.allocateInstance(src as Class<*>)
        val ctor = src as Constructor<*>
        try {
            return ctor.newInstance()
        } catch (e: InvocationTargetException) {
            // Caught before its superclass ReflectiveOperationException, and rethrown with the
            // constructor's own exception as cause.
            throw RuntimeException("Failed to invoke constructor '${x5.c_2.b(ctor)}' with no args", e.targetException)
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Unable to invoke no-args constructor '${x5.c_2.b(ctor)}'", e)
        }
    }

    private companion object {
        /**
         * Looked up once, on first use.
         */
        val unsafe by lazy { Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe }
    }
}
