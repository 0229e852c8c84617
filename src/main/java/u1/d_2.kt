/*
 * Passes an argument check and its message to Conditions.checkArgument.
 */
package u1

import checks.Conditions

object d_2 {
    @JvmStatic
    fun b(ok: Boolean, message: String) = Conditions.checkArgument(ok, message)
}
