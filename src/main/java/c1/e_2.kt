package c1

import i0.h2_2
import o0.q2_2

/** A use case sharing one stream among its children r.x. */
class e_2(h: q2_2, children: Set<h2_2>) : h2_2(h) {
    class Children(@JvmField val x: HashSet<h2_2>)

    @JvmField
    val r = Children(HashSet(children))
}
