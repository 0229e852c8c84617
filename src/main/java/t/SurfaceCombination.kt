package t

import android.util.Range
import android.util.Size
import i0.c0_2 as DynamicRange
import o0.n_2
import o0.o_2
import o0.q2_2
import stabilization.StabilizationMode

/** The combination query: d holds each camera's combinations, read under the lock c. */
class p_2(@JvmField val d: Map<String, l0_2>) {
    @JvmField
    val c = Any()
}

/** The camera's use case config factory. */
class v_2(configs: Map<Class<*>, q2_2> = emptyMap()) : o0.t2_2(configs)

enum class i0_2 { WITHOUT_FEATURE_COMBO, WITH_FEATURE_COMBO, WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT }

/** One query's settings; h says whether it is a feature-combination query, i is the frame rate range. */
data class j0_2(
    val a: Int, val b: Int, val c: Boolean, val d: StabilizationMode?, val e: Boolean,
    val f: Boolean, val g: Boolean, val h: Boolean, val i: Range<Int>?, val j: Boolean,
) {
    companion object {
        /** Copies s with h = flag unless mask bit 7 is set and i = fps unless bit 8 is set. */
        @JvmStatic
        fun a(s: j0_2, flag: Boolean, fps: Range<Int>?, mask: Int) =
            s.copy(h = if (mask and 128 == 0) flag else s.h, i = if (mask and 256 == 0) fps else s.i)
    }
}

/**
 * One camera's supported stream combinations, each a list of surfaces; featureCombos serve
 * feature-combination queries. fps gives an output size's highest frame rate (30 when absent).
 */
class l0_2(
    private val combos: List<List<Surf>>,
    private val featureCombos: List<List<Surf>>,
    display: Size,
    private val fps: Map<Size, Int> = emptyMap(),
    highSpeedSizes: List<Size> = emptyList(),
    supportedRanges: Set<DynamicRange> = setOf(DynamicRange.d),
    @JvmField val t_3: Boolean = false,
) {
    /** A surface config: type a (0 private, 1 YUV, 2 JPEG), size class b (0 VGA, 1 preview, 2 record, 3 maximum). */
    data class Surf(@JvmField val a: Int, @JvmField val b: Int)

    /** The display; f caches the preview size a() derives from it (at most 1080p). */
    class Display(private val size: Size) {
        @JvmField
        val c = Any()

        @JvmField
        var f: Size? = null

        fun a(): Size = if (size.width * size.height > 1920 * 1080) Size(1920, 1080) else size
        fun c(): Size = synchronized(c) { f ?: a().also { f = it } }
    }

    class HighSpeed(@JvmField val e: Lazy<List<Size>>)

    /** Gives each config its requested dynamic range, which the camera must support. */
    class Ranges(private val supported: Set<DynamicRange>) {
        fun c(surfaces: List<o0.e_2>, configs: List<q2_2>, order: List<Int>): Map<q2_2, DynamicRange> =
            order.map { configs[it] }.associateWith { it.z().also { r -> require(r in supported) { "Unsupported dynamic range $r" } } }
    }

    /** p's result: specs by config a and by attached surface b, and the highest frame rate c. */
    class Best(@JvmField val a: Map<q2_2, n_2>, @JvmField val b: Map<o0.e_2, n_2>, @JvmField val c: Int)

    @JvmField
    val y_3 = Display(display)

    @JvmField
    var v_3: o_2? = null

    @JvmField
    val C = HighSpeed(lazy { highSpeedSizes })

    @JvmField
    val B = Ranges(supportedRanges)

    private var settings: j0_2? = null

    fun c(): o_2 = o_2(Size(640, 480), Size(1280, 720), y_3.c(), Size(1920, 1440), Size(1920, 1080), null, null, null, null).also { v_3 = it }

    fun m(): o_2 = v_3 ?: c()

    fun t(s: j0_2) {
        settings = s
    }

    fun q(format: Int, imageFormat: Int, size: Size, streamUseCase: Long): Surf {
        val area = size.width * size.height
        val sizeClass = m().let { listOf(it.a, it.c, it.e) }.indexOfFirst { area <= it.width * it.height }
        return Surf(when (imageFormat) { 35 -> 1; 256 -> 2; else -> 0 }, if (sizeClass < 0) 3 else sizeClass)
    }

    /**
     * Picks the first size set, in each list's order of preference (the highest-priority config's
     * list varying slowest), that a combination holds together with the attached surfaces.
     */
    fun p(s: j0_2, surfaces: List<o0.e_2>, sizes: Map<q2_2, List<Size>>, configs: List<q2_2>, order: List<Int>, ranges: Map<q2_2, DynamicRange>): Best {
        val list = if (s.h) featureCombos else combos
        val ordered = order.map { configs[it] }
        val attached = surfaces.map { it.a }
        fun search(chosen: List<Size>): List<Size>? = if (chosen.size == ordered.size) {
            val need = attached + ordered.mapIndexed { k, c -> q(s.a, c.o(), chosen[k], c.y()) }
            chosen.takeIf { list.any { fits(need, it) } }
        } else sizes[ordered[chosen.size]].orEmpty().firstNotNullOfOrNull { search(chosen + it) }
        val chosen = search(emptyList()) ?: throw IllegalArgumentException("No supported surface combination is found for camera")
        val range = s.i ?: n_2.h
        return Best(
            ordered.indices.associate { ordered[it] to n_2(chosen[it], ranges[ordered[it]] ?: DynamicRange.d, range) },
            surfaces.associateWith { n_2(it.c, it.d, range, it.f) },
            (chosen + surfaces.map { it.c }).minOf { fps[it] ?: 30 },
        )
    }

    private fun fits(need: List<Surf>, combo: List<Surf>): Boolean = need.isEmpty() || combo.indices.any { i ->
        combo[i].a == need[0].a && need[0].b <= combo[i].b && fits(need.drop(1), combo.filterIndexed { j, _ -> j != i })
    }

    companion object {
        /** Folds a target range into acc: the unspecified range is neutral, disjoint ones fail when strict. */
        @JvmStatic
        fun o(range: Range<Int>, acc: Range<Int>, strict: Boolean): Range<Int> = when {
            range == n_2.h -> acc
            acc == n_2.h -> range
            range.upper < acc.lower || acc.upper < range.lower ->
                if (strict) throw IllegalArgumentException("Frame rate ranges $range and $acc do not overlap") else acc
            else -> range.intersect(acc)
        }
    }
}
