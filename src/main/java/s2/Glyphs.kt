package s2

import android.graphics.Paint
import android.text.TextPaint

/** A glyph checker. */
interface g_2

/** Checks glyphs with the Paint a; b holds each thread's scratch builder. */
class d_2(@JvmField val a: Paint = TextPaint()) : g_2 {
    companion object {
        @JvmField
        val b = ThreadLocal<StringBuilder>()
    }
}

/** The span over one emoji; it is deleted whole. */
class v_2
