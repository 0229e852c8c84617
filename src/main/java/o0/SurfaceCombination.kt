package o0

import android.graphics.Rect
import android.util.Range
import android.util.Size
import i0.c0_2 as DynamicRange
import i0.h2_2

/** The camera a combination is resolved for: d() its id, n() its sensor rect. */
interface c0_2 {
    fun d(): String
    fun n(): Rect?
}

/** A config: a(option, default) reads an option. */
interface w_2 {
    fun a(option: Any?, default: Any?): Any?

    companion object {
        /** The option holding the camera's t2_2. */
        const val c = "camerax.core.camera.useCaseConfigFactory"
    }
}

/** A use case config: input format o(), stream use case y() and options keyed by the companion keys. */
open class q2_2(
    @JvmField val format: Int,
    @JvmField val streamUseCase: Long = 0,
    @JvmField val options: Map<Any?, Any?> = emptyMap(),
) : w_2 {
    override fun a(option: Any?, default: Any?) = if (options.containsKey(option)) options[option] else default
    fun o() = format
    fun y() = streamUseCase
    fun z() = a(DYNAMIC_RANGE, DynamicRange.d) as DynamicRange

    /** The option stored for an output of this size, if any. */
    fun D(size: Size) = a(size, null)

    companion object {
        const val A = "priority"
        const val B = "sessionType"
        const val C = "targetFrameRate"
        const val D = "strictFrameRate"
        const val SIZES = "supportedResolutions"
        const val STABILIZATION = "stabilization"
        const val DYNAMIC_RANGE = "dynamicRange"
    }
}

/** Gives a use case's default config by its class; a is the factory without any. */
open class t2_2(private val configs: Map<Class<*>, q2_2> = emptyMap()) {
    fun b(useCase: h2_2): q2_2? = configs[useCase.javaClass]

    companion object {
        @JvmField
        val a = t2_2()
    }
}

/** A stream spec: resolution a, dynamic range c, expected frame rate e, implementation options f. */
data class n_2(
    @JvmField val a: Size,
    @JvmField val c: DynamicRange,
    @JvmField val e: Range<Int> = h,
    @JvmField val f: Any? = null,
) {
    companion object {
        /** The unspecified frame rate range. */
        @JvmField
        val h: Range<Int> = Range(0, 0)
    }
}

/** An attached surface: config a, format b, size c, range d, ranges e, options f, session type g, fps h, strict i, j. */
class e_2(
    @JvmField val a: t.l0_2.Surf,
    @JvmField val b: Int,
    @JvmField val c: Size,
    @JvmField val d: DynamicRange,
    @JvmField val e: List<DynamicRange>,
    @JvmField val f: Any?,
    @JvmField val g: Int,
    @JvmField val h: Range<Int>,
    @JvmField val i: Boolean,
    @JvmField val j: Any?,
)

/** Size definition: a VGA, b 720p, c preview, d 1440p, e record, f…i maximum sizes where known. */
class o_2(
    @JvmField val a: Size,
    @JvmField val b: Size,
    @JvmField val c: Size,
    @JvmField val d: Size,
    @JvmField val e: Size,
    @JvmField val f: Size?,
    @JvmField val g: Size?,
    @JvmField val h: Size?,
    @JvmField val i: Size?,
)
