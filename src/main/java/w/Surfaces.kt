package w

/** Registers deferrable surfaces with their callbacks and releases them. */
interface e_2 {
    fun a()
    fun e(key: Int, deferrableSurface: o0.x0_2, surfaceCallback: f0.b_2?)
    fun f(deferrableSurface: o0.x0_2)
}

/** One registration: key a, surface b, callback c. */
class f_2(@JvmField val a: Int, @JvmField val b: o0.x0_2, @JvmField val c: f0.b_2?)
