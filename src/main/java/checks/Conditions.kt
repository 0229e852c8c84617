/*
 * Throws IllegalStateException or IllegalArgumentException with message when ok is false;
 * StateChecks aliases these checks.
 */
package checks

object Conditions {
    @JvmStatic
    fun checkState(ok: Boolean, message: String) {
        if (!ok) throw IllegalStateException(message)
    }

    @JvmStatic
    fun checkArgument(ok: Boolean, message: String) {
        if (!ok) throw IllegalArgumentException(message)
    }
}

typealias StateChecks = Conditions
