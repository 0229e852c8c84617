/*
 * Robolectric tests drive one ConfigHelper type through several unrelated constructors, each
 * setting it up for a single job. The jobs are choosing sizes and a frame-rate cap for camera use
 * cases, finding a child view inside bounds, looking up a backend factory by name, picking a
 * reflective constructor for collection and plain types, caching emoji glyph checks, span-aware
 * deletion, EditText setup, wrapping action-mode callbacks, and posting typeface results. Each
 * test builds its own fixtures, and the fields above the tests only serve resolve. Tests whose
 * results are posted to the main looper must idle it through ShadowLooper before asserting.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.Range
import android.util.Size
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.builders.MultiBuilder
import com.google.android.datatransport.cct.CctBackendFactory
import flatbuffer.MetadataTable
import i0.h2_2
import o0.n_2
import o0.q2_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import t.l0_2
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.EnumSet
import java.util.SortedMap
import java.util.SortedSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConfigHelperLookupsAndViewsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * The same value goes into the attached fixture and into the expected stream specs, so the map
     * equality in resolveSurfaceCombination compares matching parts.
     */
    private val sdr = i0.c0_2.d

    // Surface combination fixtures: PRIV up to preview, YUV up to record, JPEG up to maximum.
    private val info = object : o0.c0_2 {
        // The id reported here is what gets looked up in the combination map that resolve builds,
        // so a map keyed by any other id fails the lookup.
        override fun d() = "0"
        override fun n() = Rect(0, 0, 4000, 3000)
    }
    private val combos = listOf(listOf(l0_2.Surf(0, 1), l0_2.Surf(1, 2), l0_2.Surf(2, 3)))
    /**
     * Maximum frame rate per output size; the expected cap of 20 is the smallest rate among the
     * chosen sizes: 640x480 gives 120, 1280x720 gives 60 and 4000x3000 gives 20.
     */
    private val fps = mapOf(Size(640, 480) to 120, Size(4000, 3000) to 20, Size(1280, 720) to 60)

    /**
     * Options are given as key-value pairs, so each test states only the keys it depends on.
     */
    private fun useCase(format: Int, vararg options: Pair<Any?, Any?>) = h2_2(q2_2(format, 0, mapOf(*options)))

    /**
     * An already-configured use case at 1280x720 carrying "opts"; the resolver must echo it back
     * with the range filled in rather than pick a new size.
     */
    private fun attached(vararg options: Pair<Any?, Any?>) =
        useCase(34, *options).apply { i = n_2(Size(1280, 720), sdr, n_2.h, "opts") }

    /**
     * Builds a helper whose combination table has one entry under id, then resolves fresh
     * ArrayList copies of both lists; featureCombo is passed straight through as the last
     * argument.
     */
    private fun resolve(primary: List<h2_2>, attached: List<h2_2>, id: String = "0", featureCombos: List<List<l0_2.Surf>> = emptyList(), featureCombo: Boolean = false) =
        ConfigHelper(0, t.p_2(mapOf(id to l0_2(combos, featureCombos, Size(1920, 1080), fps))), t.v_2())
            .resolveSurfaceCombination(0, info, ArrayList(primary), ArrayList(attached), q2_2(0), n_2.h, featureCombo)

    @Test
    fun resolveSurfaceCombination() {
        val u = attached()
        val yuv = useCase(35, q2_2.A to 2, q2_2.C to Range(15, 30), q2_2.SIZES to listOf(Size(4000, 3000), Size(1920, 1080), Size(640, 480)))
        val jpeg = useCase(256, q2_2.A to 1, q2_2.SIZES to listOf(Size(4000, 3000), Size(1600, 1200)))
        val r = Range(15, 30)
        // 4000x3000 is too big for YUV; 640x480 (sensor aspect 4:3) is preferred over 1920x1080.
        val result = resolve(listOf(yuv, jpeg), listOf(u))
        assertEquals(20, result.a)
        assertEquals(mapOf(u to n_2(Size(1280, 720), sdr, r, "opts"), yuv to n_2(Size(640, 480), sdr, r), jpeg to n_2(Size(4000, 3000), sdr, r)), result.b)
        // With no primary use cases the attached map comes back as is, and the rate is
        // Int.MAX_VALUE, so no frame-rate cap applies.
        assertEquals(u0.i_2(Int.MAX_VALUE, mapOf(u to u.i)), resolve(emptyList(), listOf(u)))
    }

    @Test
    fun resolveSurfaceCombinationFailures() {
        val yuv = useCase(35, q2_2.SIZES to listOf(Size(640, 480)))
        // The table is keyed by "1" while info reports "0", so the lookup for "0" fails and the
        // message names that id.
        assertEquals("No such camera id in supported combination list: 0",
            assertThrows(IllegalArgumentException::class.java) { resolve(listOf(yuv), listOf(attached()), id = "1") }.message)
        // The only difference from a passing call is option B on the attached use case, and it
        // alone leads to IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { resolve(listOf(yuv), listOf(attached(q2_2.B to 1))) }
        // Adding a JPEG use case with option D set makes resolution fail with
        // IllegalStateException rather than IllegalArgumentException.
        assertThrows(IllegalStateException::class.java) { resolve(listOf(yuv, useCase(256, q2_2.D to true, q2_2.SIZES to listOf(Size(640, 480)))), emptyList()) }
        // Nothing fits the regular combinations; one feature (60 fps) retries with the feature ones.
        val big = useCase(35, q2_2.C to Range(30, 60), q2_2.SIZES to listOf(Size(4000, 3000)))
        val yuvMax = listOf(listOf(l0_2.Surf(1, 3)))
        // Without the featureCombo flag the feature combinations are not tried, so a 4000x3000 YUV
        // that fits no regular combination still fails.
        assertThrows(IllegalArgumentException::class.java) { resolve(listOf(big), emptyList(), featureCombos = yuvMax) }
        // With the flag the YUV-at-maximum feature combination accepts the single 4000x3000
        // stream.
        assertEquals(Size(4000, 3000), (resolve(listOf(big), emptyList(), featureCombos = yuvMax, featureCombo = true).b[big] as n_2).a)
    }

    @Test
    fun findViewWithinBounds() {
        val group = object : ViewGroup(ctx) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
        }
        // Left and right edges of the six children in a group 100 wide: some lie inside, some
        // cross an edge and some lie fully outside.
        val spans = listOf(0 to 20, 90 to 110, 30 to 50, -10 to 10, 120 to 140, 150 to 170)
        val children = spans.map { (l, r) ->
            View(ctx).apply { layoutParams = h3.x_2(r - l, 10); group.addView(this); layout(l, 0, r, 10) }
        }
        (children[4].layoutParams as h3.x_2).a.left = 25
        group.layout(0, 0, 100, 100)
        val helper = ConfigHelper(h3.v_2(0, group))
        // Packed masks passed as the last two arguments; with 0 in place of the first, child 1,
        // which crosses the right edge at 100, is found instead of child 2.
        val inside = 6 or (3 shl 12)
        val partly = (1 shl 4) or (4 shl 8)
        assertSame(children[2], helper.findViewWithinBounds(5, 0, inside, partly))
        assertSame(children[1], helper.findViewWithinBounds(5, 0, 0, partly))
        assertSame(children[4], helper.findViewWithinBounds(5, 3, inside, partly))
        // Second argument 4 and first argument 2 both find no child, so the lookup returns null
        // instead of falling back to any view.
        assertNull(helper.findViewWithinBounds(5, 4, inside, partly))
        assertNull(helper.findViewWithinBounds(2, 2, inside, partly))
    }

    @Test
    fun getBackendFactory() {
        val helper = ConfigHelper(ctx, 0)
        assertTrue(helper.getBackendFactory("cct") is CctBackendFactory)
        // The name map is read after a successful lookup and compared again after a failed one,
        // showing it is built once and kept.
        val names = helper.second
        assertNull(helper.getBackendFactory("other"))
        assertSame(names, helper.second)
    }

    class Plain
    class NoArg(val x: Int)

    @Suppress("unused")
    class Types {
        lateinit var es: EnumSet<TimeUnit>
        lateinit var em: EnumMap<TimeUnit, String>
        lateinit var l: List<String>
        lateinit var s: Set<String>
        lateinit var ss: SortedSet<String>
        lateinit var q: java.util.Queue<String>
        lateinit var ms: Map<String, Int>
        lateinit var mi: Map<Int, Int>
        lateinit var sm: SortedMap<Int, Int>
        lateinit var cm: ConcurrentMap<Int, Int>
        lateinit var cn: ConcurrentNavigableMap<Int, Int>
    }

    @Test
    fun createConstructor() {
        // Builds a helper with an empty map and the given filters, obtains a constructor for the
        // type and calls a() to produce one instance.
        fun make(type: java.lang.reflect.Type, unsafe: Boolean = false, filters: List<Any> = emptyList()) =
            (ConfigHelper(HashMap<Any, Any>(), ArrayList(filters), 0, false).createConstructor(z5.a_2<Any>(type), unsafe) as u5.n_2<*>).a()
        fun field(name: String) = make(Types::class.java.getDeclaredField(name).genericType)
        val expected = mapOf("es" to EnumSet::class.java, "em" to EnumMap::class.java, "l" to ArrayList::class.java,
            "s" to LinkedHashSet::class.java, "ss" to TreeSet::class.java, "q" to ArrayDeque::class.java, "ms" to u5.m_2::class.java,
            "mi" to LinkedHashMap::class.java, "sm" to TreeMap::class.java, "cm" to ConcurrentHashMap::class.java, "cn" to ConcurrentSkipListMap::class.java)
        // Each declared type must yield an instance of its expected concrete class; Map<String,
        // Int> maps to u5.m_2 while Map<Int, Int> maps to LinkedHashMap, so the key type changes
        // the choice.
        expected.forEach { (name, cls) -> assertTrue(name, cls.isInstance(field(name))) }
        assertTrue(make(Plain::class.java) is Plain)
        for (cls in listOf(Runnable::class.java, java.io.InputStream::class.java)) {
            // An interface and an abstract class cannot be created, and the thrown message must
            // equal the text describeInstantiationProblem gives for that class.
            assertEquals(ConfigHelper.describeInstantiationProblem(cls), assertThrows(IllegalStateException::class.java) { make(cls) }.message)
        }
        assertNull(ConfigHelper.describeInstantiationProblem(String::class.java))
        // NoArg has no no-argument constructor, so creating it without the unsafe flag fails.
        assertTrue(assertThrows(IllegalStateException::class.java) { make(NoArg::class.java) }.message!!.startsWith("Unable to create instance of"))
        // With the unsafe flag the instance is made without running a constructor, so x keeps the
        // JVM default of 0.
        assertEquals(0, (make(NoArg::class.java, true) as NoArg).x)
        // These two filters make the unsafe path fail for NoArg as well.
        assertThrows(IllegalStateException::class.java) { make(NoArg::class.java, true, listOf(s5.y_2.INDECISIVE, s5.y_2.BLOCK_INACCESSIBLE)) }
    }

    private fun actionWrapper(callback: ActionMode.Callback = Callback()) = MultiBuilder(ctx, callback)

    @Test
    fun hasGlyph() {
        // Root table at 8 with vector field 6 holding one item table at 28; both share the vtable at 0.
        val buffer = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(0, 8).putShort(2, 8).putShort(6, 4).putInt(8, 8).putInt(12, 4).putInt(16, 1).putInt(20, 8).putInt(28, 28)
        // Each call makes a fresh entry over the same buffer, so the cached state in c starts
        // clean for a and for b.
        fun entry() = emoji.EmojiEntry(MultiBuilder(0, false).apply { primary = MetadataTable(buffer, 8) }, 0)
        var asked = 0
        val paint = object : Paint() {
            // Answers true only for "A" and counts every call, which shows whether the helper went
            // to the paint or used the cache.
            override fun hasGlyph(string: String): Boolean = (string == "A").also { asked++ }
        }
        val helper = ConfigHelper(actionWrapper(), supplier.IndexedSupplier(24), s2.d_2(paint))
        val a = entry()
        assertTrue(helper.hasGlyph("xAy", 1, 2, a))
        assertTrue(helper.hasGlyph("xAy", 1, 2, a))
        // c holds the cached result: 2 after a glyph was found, and the repeat call is answered
        // from it, so asked stays at 1.
        assertEquals(2, a.c)
        assertEquals(1, asked)
        val b = entry()
        assertFalse(helper.hasGlyph("xBy", 1, 2, b))
        // A missing glyph leaves c at 1.
        assertEquals(1, b.c)
    }

    @Test
    fun handleDelete() {
        val del = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        // Each call starts from "0123456789" with a span over 3..7, sets the selection and returns
        // the new text, or null when handleDelete declines the event.
        fun delete(from: Int, to: Int = from, forward: Boolean = false, event: KeyEvent = del): String? {
            val text = SpannableStringBuilder("0123456789")
            text.setSpan(s2.v_2(), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            Selection.setSelection(text, from, to)
            return if (ConfigHelper.handleDelete(text, event, forward)) text.toString() else null
        }
        // A cursor at the span's end, 7, removes the whole span "3456", giving "012789".
        assertEquals("012789", delete(7))
        // A backward delete from the span's start, 3, does not touch the span and is declined.
        assertNull(delete(3))
        assertEquals("012789", delete(5))
        // A cursor inside the span removes the whole span in both directions.
        assertEquals("012789", delete(5, forward = true))
        // The same key with Shift held is declined.
        assertNull(delete(5, event = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, KeyEvent.META_SHIFT_ON)))
        // A selected range, 4..6, is declined even though it lies within the span.
        assertNull(delete(4, 6))
    }

    @Test
    fun emojiEditText() {
        fun field(name: String, view: EditText) = TextView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)
        // The static factory is cleared first, so the one checked below is created during this
        // test.
        u2.a_2.b = null
        val first = EditText(ctx)
        val second = EditText(ctx)
        val watcher = ConfigHelper(first).second as TextWatcher
        val factory = u2.a_2.b!!
        ConfigHelper(second)
        // Constructing the helper adds its watcher to the EditText's private listener list, read
        // here by reflection.
        assertTrue((field("mListeners", first) as List<*>).contains(watcher))
        // The second construction keeps the static factory instead of replacing it, and both views
        // get that same instance.
        assertSame(factory, u2.a_2.b)
        assertSame(factory, field("mEditableFactory", first))
        assertSame(factory, field("mEditableFactory", second))
    }

    /**
     * Records the arguments of each prepare call and the mode passed to destroy, in order.
     */
    class Callback : ActionMode.Callback {
        val calls = ArrayList<Any?>()
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = calls.addAll(listOf(mode, menu))
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        override fun onDestroyActionMode(mode: ActionMode) {
            calls.add(mode)
        }
    }

    @Test
    fun actionMode() {
        var insets = 0
        // Counts inset requests, so the test can see each prepare and the destroy ask for insets
        // again.
        val decor = object : View(ctx) {
            override fun requestApplyInsets() {
                insets++
            }
        }
        val delegate = i.s_2(Robolectric.buildActivity(Activity::class.java).setup().get().window, decor)
        val callback = Callback()
        val helper = ConfigHelper(actionWrapper(callback), delegate, 24, false)
        // Proxy menu with identity equals and hashCode, so it can serve as a map key; every other
        // method returns null.
        val menu = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(menuwrap.CompatMenu::class.java)) { p, m, a ->
            when (m.name) { "hashCode" -> System.identityHashCode(p); "equals" -> p === a[0]; else -> null }
        } as menuwrap.CompatMenu
        val mode = app.builders.MultiBuilderTest.Mode()
        assertTrue(helper.prepareActionMode(mode, menu))
        assertTrue(helper.prepareActionMode(mode, menu))
        val (wrapped, wrappedMenu) = callback.calls
        assertTrue((wrapped as actionmode.ActionModeWrapper).wrapped === mode && (wrappedMenu as menuwrap.MenuWrapper).menu === menu)
        // The second prepare passes the same wrapper objects as the first, so wrappers are reused
        // for the same mode and menu.
        assertEquals(listOf(wrapped, wrappedMenu, wrapped, wrappedMenu), callback.calls)
        assertEquals(2, insets)

        val contextView = View(ctx)
        delegate.d0 = contextView
        delegate.c0 = mode
        // The delegate's context view and current mode are set before destroy so its teardown has
        // work to do.
        helper.destroyActionMode(mode)
        assertSame(wrapped, callback.calls.last())
        assertNull(delegate.c0)
        assertEquals(3, insets)
        // Work stored in g0 is still pending right after destroy.
        assertTrue(delegate.g0 != null)
        // Running the main looper for one second finishes that work: the context view ends at
        // alpha 0 and GONE, and g0 is cleared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0f, contextView.alpha)
        assertEquals(View.GONE, contextView.visibility)
        assertNull(delegate.g0)
    }

    @Test
    fun onTypefaceResult() {
        val events = ArrayList<Any?>()
        val callback = object : a0.g_2() {
            override fun onTypefaceRetrieved(typeface: Typeface?) {
                events.add(typeface)
            }
            override fun onTypefaceRequestFailed(reason: Int) {
                events.add(reason)
            }
        }
        val helper = ConfigHelper(callback, s0.e_2(Handler(Looper.getMainLooper())), 0, false)
        helper.onTypefaceResult(s1.f_2(Typeface.DEFAULT, 0))
        helper.onTypefaceResult(s1.f_2(null, 3))
        // Results are posted to the handler, not delivered inside onTypefaceResult, so nothing
        // arrives before the looper runs.
        assertTrue(events.isEmpty())
        ShadowLooper.idleMainLooper()
        // After idling, the typeface and then failure reason 3 arrive in the order they were
        // posted.
        assertEquals(listOf(Typeface.DEFAULT, 3), events)
    }
}
