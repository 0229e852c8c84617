package s1

import android.graphics.Typeface

/** A font request result: typeface a, or the failure reason b (0 = ok). */
class f_2(@JvmField val a: Typeface?, @JvmField val b: Int)
