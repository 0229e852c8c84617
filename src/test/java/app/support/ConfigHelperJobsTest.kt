/*
 * Exercises ConfigHelper, whose constructors take a kind number or an argument shape that selects
 * its behavior. The behaviors covered are flow operators (completion, start, catch, running
 * reduce, take-while, per-value transform), a PRF chooser routed by input length, surface
 * registrations, AES and AES-SIV parameter builders, primitive registries, proto enum maps,
 * providers, camera opening and keyset preference editors. Flows are collected with runBlocking,
 * and boom supplies failing upstreams that emit their values and then throw "up". Results are read
 * back through first, second, get() or the built values.
 */
package app.support

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import app.builders.prov
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

@RunWith(RobolectricTestRunner::class)
class ConfigHelperJobsTest {
    /**
     * Collects the whole flow on the calling thread and rethrows any failure.
     */
    private fun Flow<Any?>.items() = runBlocking { toList() }
    /**
     * Kind 0 with an identity transform passes values through unchanged, putting an operator
     * between the catch under test and its source.
     */
    private fun wrap(f: Flow<Any?>) = ConfigHelper(0, c0.m0_2 { it }, f)
    private fun boom(vararg v: Any?) = flow { v.forEach { emit(it) }; throw IllegalStateException("up") }
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun onCompletionEmitsAfterUpstreamAndSeesFailure() {
        val seen = ArrayList<Throwable?>()
        // Kind 17 runs the action after upstream ends: with null on success, which lets it emit 9,
        // or with the upstream exception, which is then rethrown.
        val action: suspend FlowCollector<Any?>.(Throwable?) -> Unit = { seen += it; if (it == null) emit(9) }
        assertEquals(listOf(1, 2, 9), ConfigHelper(17, action, flowOf(1, 2)).items())
        val e = assertThrows(IllegalStateException::class.java) { ConfigHelper(17, action, boom(1)).items() }
        assertEquals(listOf(null, e), seen)
        // When the action itself throws, its exception wins and the upstream failure is attached
        // as suppressed.
        val failing: suspend FlowCollector<Any?>.(Throwable?) -> Unit = { throw ArithmeticException() }
        val t = assertThrows(ArithmeticException::class.java) { ConfigHelper(17, failing, boom()).items() }
        assertEquals("up", t.suppressed.single().message)
    }

    @Test
    fun onStartEmitsBeforeUpstream() {
        val action: suspend FlowCollector<Any?>.() -> Unit = { emit(0) }
        // Kind 18 emits the action's values before any upstream value.
        assertEquals(listOf(0, 1, 2), ConfigHelper(18, flowOf(1, 2), action).items())
    }

    @Test
    fun catchHandlesOnlyUpstreamFailures() {
        val causes = ArrayList<Throwable>()
        // Kind 19 passes upstream failures to the handler, which may emit a replacement; here "up"
        // becomes -1 after 1.
        val handler: suspend FlowCollector<Any?>.(Throwable) -> Unit = { causes += it; emit(-1) }
        assertEquals(listOf(1, -1), ConfigHelper(19, handler, wrap(boom(1))).items())
        assertEquals("up", causes.single().message)
        // A clean upstream never calls the handler.
        assertEquals(listOf(1, 2), ConfigHelper(19, handler, wrap(flowOf(1, 2))).items())
        assertEquals(1, causes.size)
        // An exception thrown by the downstream collector is not caught: it propagates and the
        // handler count stays at 1.
        assertThrows(ArithmeticException::class.java) {
            runBlocking { ConfigHelper(19, handler, wrap(flowOf(1))).collect { throw ArithmeticException() } }
        }
        assertEquals(1, causes.size)
    }

    @Test
    fun runningReduceHasFreshStatePerCollect() {
        // The accumulator starts over on each collect, so both runs give 1, 3, 6 rather than
        // continuing from 6.
        val sums = ConfigHelper(flowOf(1, 2, 3), { a: Any?, b: Any? -> a as Int + b as Int })
        assertEquals(listOf(1, 3, 6), sums.items())
        assertEquals(listOf(1, 3, 6), sums.items())
    }

    @Test
    fun takeWhileStopsQuietlyAndForeignAbortPropagates() {
        var reached3 = false
        val upstream = wrap(flow { emit(1); emit(2); reached3 = true; emit(3) })
        // Kind 21 stops quietly at the first value that fails the predicate, here 2, and upstream
        // never reaches 3.
        assertEquals(listOf(1), ConfigHelper(21, c0.b_2 { (it as Int) < 2 }, upstream).items())
        assertFalse(reached3)
        // An s7.a_2 thrown by the upstream itself is not swallowed and reaches the caller.
        val foreign = wrap(flow { throw s7.a_2(Any()) })
        assertThrows(s7.a_2::class.java) { ConfigHelper(21, c0.b_2 { true }, foreign).items() }
    }

    @Test
    fun otherKindsTransformEachValue() {
        // Kind 5 applies the transform to each value.
        assertEquals(listOf(2, 4), ConfigHelper(5, c0.m0_2 { it as Int * 2 }, flowOf(1, 2)).items())
    }

    @Test
    fun prfChooserRoutesByInputLength() {
        val first = m5.a_2("Jefe".toByteArray())
        // Inputs of up to 64 bytes go to the first PRF and longer ones to the second, as the cases
        // below show.
        val helper = ConfigHelper(0, m5.b_2(ByteArray(131) { 0xaa.toByte() }), first)
        assertEquals("5bdcc146bf60754e6a042426", hex(helper.d("what do ya want for nothing?".toByteArray(), 12)))
        val long = "This is a test using a larger than block-size key and a larger than block-size data. The key needs to be hashed before being used by the HMAC algorithm."
        assertEquals("e37b6a775dc87dbaa4dfa9f96e5e3ffd", hex(helper.d(long.toByteArray(), 16)))
        // A 64-byte input gives exactly the first PRF's own output.
        assertArrayEquals(first.d(ByteArray(64), 32), helper.d(ByteArray(64), 32))
        // The first route cannot give 64 bytes, while a 65-byte input goes to the second route,
        // which can.
        assertThrows(GeneralSecurityException::class.java) { helper.d(ByteArray(64), 64) }
        assertEquals(64, helper.d(ByteArray(65), 64).size)
    }

    @Test
    fun surfacesAreReleasedAndCallbacksTold() {
        val helper = ConfigHelper(28)
        val s = o0.x0_2()
        val told = ArrayList<Pair<Int, Any?>>()
        helper.e(1, s, f0.b_2 { k, x -> told += k to x })
        helper.e(2, s, f0.b_2 { k, x -> told += k to x })
        helper.e(3, s, null)
        // Releasing s releases it once per registration, so three registrations give three
        // releases.
        helper.f(s)
        assertEquals(3, s.releases)
        // a() tells each registered callback (key, null), skipping the null one, releases every
        // registration again and clears them, so the later f and a calls release nothing.
        helper.a()
        assertEquals(listOf(1 to null, 2 to null), told)
        assertEquals(6, s.releases)
        helper.f(s)
        helper.a()
        assertEquals(6, s.releases)
    }

    @Test
    fun aesKeyParameters() {
        // Kind 1 AES checks key size before variant; 24 is rejected while 16 and 32 are accepted.
        val aes = ConfigHelper(1, false)
        assertEquals("Key size is not set", assertThrows(GeneralSecurityException::class.java) { aes.buildKeyParameters() }.message)
        aes.setKeySize(16)
        assertEquals("Variant is not set", assertThrows(GeneralSecurityException::class.java) { aes.buildKeyParameters() }.message)
        aes.second = a5.k_2.TINK
        assertThrows(InvalidAlgorithmParameterException::class.java) { aes.setKeySize(24) }
        assertEquals(a5.v_2(16, a5.k_2.TINK), aes.buildKeyParameters())
        aes.setKeySize(32)
        assertEquals(32, aes.buildKeyParameters().keySize)
    }

    @Test
    fun aesSivKeyParameters() {
        // Kind 2 AES-SIV accepts 32, 48 and 64 byte keys and rejects 16; each accepted size
        // replaces the previous one.
        val siv = ConfigHelper(2, false)
        siv.second = f5.c_2.NO_PREFIX
        siv.setKeySize(32)
        siv.setKeySize(48)
        assertThrows(InvalidAlgorithmParameterException::class.java) { siv.setKeySize(16) }
        assertEquals(f5.d_2(48, f5.c_2.NO_PREFIX), siv.buildAesSivKeyParameters())
        siv.setKeySize(64)
        assertEquals(64, siv.buildAesSivKeyParameters().keySize)
    }

    @Test
    fun primitiveRegistryKeepsFirstRegistration() {
        val ctor = z_2(String::class.java, Int::class.java)
        val wrapper = d0_2(String::class.java)
        val registry = c0_2(hashMapOf<Any?, Any?>(b0_2(String::class.java, Int::class.java) to ctor), HashMap<Any?, Any?>())
        // Kind 11 starts empty and the other starts from the seeded registry; both behave the
        // same.
        for (helper in listOf(ConfigHelper(11), ConfigHelper(registry))) {
            helper.registerPrimitiveConstructor(ctor)
            helper.registerPrimitiveWrapper(wrapper)
            helper.registerPrimitiveWrapper(wrapper)
            // New instances for the same classes clash, so each registration keeps the first one.
            assertThrows(GeneralSecurityException::class.java) { helper.registerPrimitiveConstructor(z_2(String::class.java, Int::class.java)) }
            assertThrows(GeneralSecurityException::class.java) { helper.registerPrimitiveWrapper(d0_2(String::class.java)) }
            assertThrows(NullPointerException::class.java) { helper.registerPrimitiveConstructor(null) }
            // first maps constructors, with one entry, and second maps wrappers by class.
            assertSame(ctor, (helper.first as Map<*, *>).values.single())
            assertSame(wrapper, (helper.second as Map<*, *>)[String::class.java])
        }
        // Wrappers registered through the helper never reached the registry it was built from.
        assertTrue(registry.b.isEmpty())
    }

    @Test
    fun protoEnumMapsConvertBothWaysOrThrow() {
        val helper = ConfigHelper(mapOf(a5.k_2.TINK to 1), mapOf(1 to a5.k_2.TINK), 0, false)
        assertEquals(1, helper.toProtoEnum(a5.k_2.TINK))
        assertEquals(a5.k_2.TINK, helper.toProtoEnumFromObject(1))
        // Values missing from either map throw, with the unconverted value in the message.
        assertEquals("Unable to convert proto enum: LEGACY", assertThrows(GeneralSecurityException::class.java) { helper.toProtoEnum(a5.k_2.LEGACY) }.message)
        assertEquals("Unable to convert object enum: 2", assertThrows(GeneralSecurityException::class.java) { helper.toProtoEnumFromObject(2) }.message)
    }

    @Test
    fun ofBuildsKindZeroFromKey() {
        val key = n5.z1_2(0x01020304)
        // of(key) makes kind 0, with the key in second and its output prefix in first: byte 1,
        // then the id's big-endian bytes.
        val helper = ConfigHelper.of(key)
        assertEquals(0, helper.kind)
        assertSame(key, helper.second)
        assertArrayEquals(byteArrayOf(1, 1, 2, 3, 4), helper.first as ByteArray)
    }

    @Test
    fun providersBuildNewValuesEachCall() {
        val sizes = a5.m_2(object : o0.c0_2 { override fun d() = "0"; override fun n() = null }, null)
        // Kind 13 builds an l4.e_2 from the context provider and the sizes.
        val made = ConfigHelper(13, a0.g_2(sizes), m4.c_2(ctx)).get() as l4.e_2
        assertSame(ctx, made.a)
        assertSame(sizes, made.b)
        val factory = ConfigHelper(0)
        // With kind 0 alone, get() builds an r4.j store with a and b at indices 24 and 23, shared
        // c and e, and a new d on each call.
        val store = factory.get() as r4.j
        assertEquals(listOf(24, 23), listOf(store.a.index, store.b.index))
        assertSame(r4.a_2.f, store.c)
        assertSame(q6.s_2.x, store.e)
        assertNotSame(store.d, (factory.get() as r4.j).d)
    }

    @Test
    fun toStringOfKind27PrintsMap() {
        // Kind 27's toString is the wrapped map's own.
        assertEquals("{a=1}", ConfigHelper(hashMapOf("a" to 1), 27).toString())
    }

    @Test
    fun openCameraUsesThreadsExecutor() {
        val manager = ctx.getSystemService(CameraManager::class.java)
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        var opened: CameraDevice? = null
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { opened = camera }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }
        val threads = e0.o_2(Handler(Looper.getMainLooper()))
        // The open goes through the threads' main-looper handler, so onOpened arrives only after
        // the looper is idled.
        ConfigHelper(prov(manager), threads).openCamera("0", callback)
        assertEquals(null, opened)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", opened!!.id)
        // A provider that yields a null manager makes openCamera throw NullPointerException.
        assertThrows(NullPointerException::class.java) { ConfigHelper(prov(null), threads).openCamera("0", callback) }
    }

    @Test
    fun keysetPreferencesEditorTargetsTheFile() {
        // A null keyset name is rejected; a null file name edits the default shared preferences,
        // while a file name edits that file.
        assertEquals("keysetName cannot be null", assertThrows(IllegalArgumentException::class.java) { ConfigHelper(ctx, null, null) }.message)
        val byDefault = ConfigHelper(ctx, "ks", null)
        // second keeps the keyset name, and first is the editor.
        assertEquals("ks", byDefault.second)
        (byDefault.first as android.content.SharedPreferences.Editor).putString("k", "d").commit()
        assertEquals("d", PreferenceManager.getDefaultSharedPreferences(ctx).getString("k", null))
        (ConfigHelper(ctx, "ks", "f").first as android.content.SharedPreferences.Editor).putString("k", "f").commit()
        assertEquals("f", ctx.getSharedPreferences("f", 0).getString("k", null))
    }
}
