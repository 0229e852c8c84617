package z

import android.util.Size

object c_2 {
    /** The sizes every list holds, in the first list's order. */
    @JvmStatic
    fun a(lists: List<List<Size>>): List<Size> = lists.reduceOrNull { acc, l -> acc.filter { it in l } }.orEmpty()
}
