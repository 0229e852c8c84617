/*
 * Exercises MultiBuilder, whose constructor overloads each set up a different role, with four
 * slots from primary to quaternary holding that role's state. The roles covered are AEAD and MAC
 * parameter builders, key prefixes, serialization registries, a camera capture pipeline, an emoji
 * metadata index, a one-shot repository refresh, action-mode wrapping, scoped completers and small
 * adapters. Tests run under Robolectric, so main-looper work happens only when idle() drains it. A
 * hand-built flatbuffer in buf feeds the emoji index.
 */
package app.builders

import aead.*
import aead.Variant.*
import actionmode.*
import android.graphics.ImageFormat.*
import android.graphics.Typeface
import android.hardware.camera2.CameraManager
import android.os.*
import android.util.Size
import android.view.*
import bytes.ByteSequence
import cameraconfig.*
import cameracore.*
import capture.CaptureInput
import coroutines.*
import data.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mac.*
import mac.HashType.*
import menuwrap.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import serialization.*
import java.io.*
import java.nio.*
import java.security.GeneralSecurityException as GSE
import java.security.InvalidAlgorithmParameterException as IAPE
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class MultiBuilderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    // Asserts f throws a T (assertThrows also accepts subclasses) and, when msg is given, that the
    // message matches exactly; a null msg checks only the type.
    private inline fun <reified T : Throwable> fails(msg: String? = null, noinline f: () -> Any?) {
        val e = assertThrows(T::class.java, f::invoke)
        if (msg != null) assertEquals(msg, e.message)
    }

    // Lists the four slots in order so one assertEquals checks a builder's whole state; unset
    // slots read as null.
    private fun slots(b: MultiBuilder) = listOf(b.primary, b.secondary, b.tertiary, b.quaternary)
    private fun cc() = ShadowCameraCharacteristics.newCameraCharacteristics()
    // Robolectric's paused main looper holds posted work until this runs it, so tests call it
    // between an action and checking that action's posted effects.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aesCtrParameters() {
        // Kind 1 builds AES-CTR parameters; building checks key size, IV size, variant and tag
        // size in that order and reports the first one that is unset.
        val b = MultiBuilder(1, false)
        fails<GSE>("Key size is not set", b::buildAesCtrParameters)
        b.setKeySize(16)
        // A rejected size throws without overwriting the 16 already set, as the slot check below
        // shows.
        fails<IAPE>("Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are supported") { b.setKeySize(20) }
        fails<GSE>("IV size is not set", b::buildAesCtrParameters)
        b.setIvSize(16)
        fails<GSE>("Invalid IV size in bytes 8; acceptable values have 12 or 16 bytes") { b.setIvSize(8) }
        // Slots hold key size, IV size, tag size and variant; both failed setters left their
        // earlier 16 in place.
        assertEquals(listOf(16, 16, null, null), slots(b))
        fails<GSE>("Variant is not set", b::buildAesCtrParameters)
        b.quaternary = TINK
        fails<GSE>("Tag size is not set", b::buildAesCtrParameters)
        b.setDefaultTagSize()
        assertEquals(CtrParameters(16, 16, 16, TINK), b.buildAesCtrParameters())
    }

    @Test
    fun aesGcmParameters() {
        // Kind 2 is AES-GCM; its default IV size is 12 bytes and its default tag size is 16.
        val b = MultiBuilder(2, false)
        b.setKeySize(16)
        fails<GSE>("Variant is not set", b::buildAesGcmParameters)
        b.quaternary = TINK
        b.setDefaultIvSize()
        b.setDefaultTagSize()
        assertEquals(GcmParameters(16, 12, 16, TINK), b.buildAesGcmParameters())
    }

    @Test
    fun hmacParameters() {
        // Kind 3 is HMAC; the loop confirms each field's missing-value error in order, then sets
        // that field before the next build attempt.
        val b = MultiBuilder(null, null, null, null, 3)
        // Only the variant setter uses its argument, although the loop passes MacVariant.TINK to
        // every setter.
        val set = listOf<(Any) -> Unit>({ b.setKeySize(32) }, { b.secondary = 16 }, { b.tertiary = SHA256 }, { b.quaternary = it })
        for ((i, name) in listOf("key size", "tag size", "hash type", "variant").withIndex()) {
            fails<GSE>("$name is not set", b::buildHmacParameters)
            set[i](MacVariant.TINK)
        }
        assertEquals(MacParameters(32, 16, MacVariant.TINK, SHA256), b.buildHmacParameters())
        // Assigning the slot directly skips setKeySize, so the 16-byte minimum is enforced only
        // when building.
        b.primary = 15
        fails<IAPE>("Invalid key size in bytes 15; must be at least 16 bytes", b::buildHmacParameters)
        b.primary = 16
        // Tag sizes must be at least 10 bytes, and at most 20 with SHA1, so 21 passes the minimum
        // but fails the hash's limit.
        b.secondary = 9
        fails<GSE>("Invalid tag size in bytes 9; must be at least 10 bytes", b::buildHmacParameters)
        b.secondary = 21
        b.tertiary = SHA1
        fails<GSE>("Invalid tag size in bytes 21; can be at most 20 bytes for SHA1", b::buildHmacParameters)
    }

    // Builds a kind-5 AES-CTR-HMAC key from 16/32-byte parameters, zero-filled key bytes of the
    // given lengths and an id, and returns its output prefix bytes.
    private fun key(v: Variant, id: Int?, aes: Int = 16, hmac: Int = 32) = MultiBuilder(
        CtrHmacParameters(16, 32, v), Holder(ByteSequence(ByteArray(aes))), Holder(ByteSequence(ByteArray(hmac))), id, 5
    ).build().outputPrefix.data

    @Test
    fun aesCtrHmacKey() {
        // TINK puts byte 1 and CRUNCHY byte 0 before the id's big-endian bytes, so 0x01020304
        // gives 1,1,2,3,4 or 0,1,2,3,4; NO_PREFIX gives nothing.
        assertArrayEquals(byteArrayOf(1, 1, 2, 3, 4), key(TINK, 0x01020304))
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4), key(CRUNCHY, 0x01020304))
        assertEquals(0, key(NO_PREFIX, null).size)
        // Key byte lengths must match the parameters; a prefixed variant needs an id, and
        // NO_PREFIX refuses one.
        fails<GSE>("AES key size mismatch") { key(TINK, 1, aes = 32) }
        fails<GSE>("HMAC key size mismatch") { key(TINK, 1, hmac = 16) }
        fails<GSE> { key(TINK, null) }
        fails<GSE> { key(NO_PREFIX, 1) }
    }

    @Test
    fun serializationRegistry() {
        val id = ByteSequence(byteArrayOf(7))
        val ks = KeySerializingRule(String::class.java)
        val kp = KeyParsingRule(id)
        val ps = ParamsSerializingRule(Int::class.java)
        val pp = ParamsParsingRule(id)
        // Kind 8 keeps four registries, one per slot: key serializers, key parsers, parameter
        // serializers and parameter parsers.
        val b = MultiBuilder(8)
        // Registering the same rule instances twice succeeds and leaves one entry each.
        repeat(2) { b.registerKeySerializer(ks); b.registerKeyParser(kp); b.registerOutputSerializer(ps); b.registerOutputParser(pp) }
        // Serializers are keyed by source class and record class, parsers by record class and
        // object id.
        val sk = SerializerKey(String::class.java, KeyRecord::class.java)
        val maps = listOf(mapOf(sk to ks), mapOf(ParserKey(KeyRecord::class.java, id) to kp),
            mapOf(SerializerKey(Int::class.java, ParamsRecord::class.java) to ps), mapOf(ParserKey(ParamsRecord::class.java, id) to pp))
        assertEquals(maps, slots(b))
        // A new, non-equal rule under an existing key throws, and the message names that key.
        fails<GSE>("Attempt to register non-equal serializer for already existing object of type: $sk") { b.registerKeySerializer(KeySerializingRule(String::class.java)) }
        fails<GSE> { b.registerKeyParser(KeyParsingRule(id)) }
        val t = SerializationTables(maps[0], maps[1], maps[2], maps[3])
        // Building from existing tables copies them: c gains a second key parser while t's maps
        // stay unchanged, and a clash with t's parser still throws.
        val c = MultiBuilder(t)
        c.registerKeyParser(KeyParsingRule(ByteSequence(byteArrayOf(8))))
        fails<GSE> { c.registerOutputParser(ParamsParsingRule(id)) }
        assertEquals(2, (c.secondary as Map<*, *>).size)
        assertEquals(maps, listOf(t.keySerializers, t.keyParsers, t.paramsSerializers, t.paramsParsers))
    }

    // An Unpacker proxy that answers null to every call; a capture builder whose config lacks the
    // unpacker option fails.
    private val unpacker = proxy<camerapipe.Unpacker> { null }

    // Builds a 640x480 capture pipeline from the unpacker plus extra options, returning the
    // builder, its reader holder and its capture input.
    private fun capture(wrap: Boolean, vararg o: Pair<String, Any?>) = MultiBuilder(
        CaptureConfig(mapOf(UseCaseOptions.OPTION_UNPACKER to unpacker, *o)), Size(640, 480),
        cc(), wrap
    ).let { Triple(it, it.secondary as MultiHolder, it.quaternary as CaptureInput) }

    private fun Any?.info() = (this as SafeReader).let { listOf(it.width, it.height, it.format) }
    // Reads the kind of the node that consumes the input's request edge.
    private fun Any?.kind() = ((this as CaptureInput).requestEdge.consumer as NodeListener).kind

    @Test
    fun capturePipelineSetUp() {
        // By default there is one reader in format 256 (ImageFormat.JPEG), node kind 1, and the
        // input's surface is that reader's surface.
        val (_, m, input) = capture(false)
        val r = m.primaryReader as SafeReader
        assertEquals(listOf(input, listOf(256), listOf(640, 480, 256), 1, r.surface), listOf(m.input, input.formats, r.info(), input.kind(), input.surface.surface))
        assertNull(m.secondaryReader ?: input.secondarySurface)
        // Posting one empty frame to the reader surface and draining the looper delivers exactly
        // one image to the holder.
        r.surface.unlockCanvasAndPost(r.surface.lockCanvas(null))
        idle()
        assertEquals(1, m.images.size)

        // The dual-output option adds a RAW_SENSOR reader (format 32) beside the JPEG one, exposed
        // as the input's second surface.
        val (_, dm, di) = capture(false, FormatOptions.DUAL_OUTPUT to 1)
        val second = dm.secondaryReader as SafeReader
        assertEquals(listOf(listOf(32, 256), listOf(640, 480, JPEG), listOf(640, 480, RAW_SENSOR), second.surface),
            listOf(di.formats, dm.primaryReader.info(), second.info(), di.secondarySurface.surface))

        // With wrap true the dual option adds no second reader: there is a single JPEG reader and
        // node kind 2.
        val (_, wm, wi) = capture(true, FormatOptions.DUAL_OUTPUT to 1)
        assertEquals(listOf(listOf(640, 480, 256), null, 2), listOf(wm.primaryReader.info(), wm.secondaryReader, wi.kind()))

        // RAW_SENSOR and buffer-format overrides are used as given, while a YUV_420_888 input
        // format still yields JPEG.
        for ((o, f) in listOf(FormatOptions.INPUT_FORMAT to RAW_SENSOR, FormatOptions.INPUT_FORMAT to YUV_420_888, CaptureConfig.BUFFER_FORMAT to 1))
            assertEquals(if (f == YUV_420_888) JPEG else f, capture(false, o to f).third.formats.single())
        // The error names the missing option and the target name taken from the config.
        fails<IllegalStateException>("Implementation is missing option unpacker for cam") {
            MultiBuilder(CaptureConfig(mapOf(options.TargetOptions.TARGET_NAME to "cam")), Size(1, 1), cc(), false)
        }
    }

    @Test
    fun captureRelease() {
        val (b, m, input) = capture(false, FormatOptions.DUAL_OUTPUT to 1)
        // After the listeners are attached, both termination futures are already done and the
        // readers hold no image; once the looper runs, the readers are closed.
        b.attachSurfaceListeners()
        assertTrue(input.surface.terminationFuture.isDone && input.secondarySurface.terminationFuture.isDone)
        val readers = listOf(m.primaryReader as SafeReader, m.secondaryReader as SafeReader)
        assertNull(readers.firstNotNullOfOrNull { it.acquireLatestImage() })
        idle()
        for (r in readers) fails<IllegalStateException>("ImageReader closed.") { r.acquireLatestImage() }
    }

    // flatbuffer: vtable, then table
    private val buf: ByteBuffer = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
    // This is the next free byte in buf; the helpers below append from here, and metadata resets
    // it to 0.
    private var p = 0

    // Writes a vtable, then a 4-aligned table whose field j, declared at vtable offset f[j], sits
    // at table offset 4+4j, and returns the table start. For table(6) with p=0, the vtable size is
    // 8, t is 8, the int at 8 is 8, and p becomes 16.
    private fun table(vararg f: Int): Int {
        // The vtable length runs through the last 2-byte entry: the largest offset plus 2, or 4
        // when there are no fields.
        val vs = (f.maxOrNull() ?: 2) + 2
        buf.putShort(p, vs.toShort())
        f.forEachIndexed { j, o -> buf.putShort(p + o, (4 + 4 * j).toShort()) }
        // Rounds up to a multiple of 4, e.g. (0+8+3)/4*4 = 8.
        val t = (p + vs + 3) / 4 * 4
        // The table's first int is its distance back to its vtable.
        buf.putInt(t, t - p)
        p = t + 4 + 4 * f.size
        return t
    }

    // Stores at slot the relative offset to a new n-int vector at p, writes its length and returns
    // the element positions in order. vec(12, 2) with p=16 writes 4 at 12 and 2 at 16, moves p to
    // 28 and returns [20, 24].
    private fun vec(slot: Int, n: Int): List<Int> {
        buf.putInt(slot, p - slot).putInt(p, n)
        p += 4 + 4 * n
        return (n downTo 1).map { p - 4 * it }
    }

    // Lays out a root table whose field at vtable offset 6 is a vector of item tables; each item
    // holds its id at vtable offset 4 and, when cps is non-null, a codepoint vector at vtable
    // offset 16.
    private fun metadata(vararg items: Pair<Int, IntArray?>): flatbuffer.MetadataTable {
        p = 0
        val root = table(6)
        vec(root + 4, items.size).forEachIndexed { i, e ->
            val (id, cps) = items[i]
            val t = if (cps == null) table(4) else table(4, 16)
            // Each vector element is the offset to its item table, and the id fills the item's
            // first field.
            buf.putInt(e, t - e).putInt(t + 4, id)
            if (cps != null) vec(t + 8, cps.size).forEachIndexed { j, v -> buf.putInt(v, cps[j]) }
        }
        return flatbuffer.MetadataTable(buf, root)
    }

    @Test
    fun emojiMetadataIndex() {
        val b = MultiBuilder(Typeface.DEFAULT, metadata(0x1F600 to intArrayOf(0x1F600), 0x263A to intArrayOf(0x263A, 0xFE0F)))
        // secondary is a char array matching 0x1F600 as a surrogate pair, then 0x263A and a zero
        // char.
        assertArrayEquals("\uD83D\uDE00\u263A\u0000".toCharArray(), b.secondary as CharArray)
        val trie = (b.tertiary as emoji.TrieNode).children
        // Trie entries carry the item index; 0x263A alone has no entry, because only its sequence
        // ending in 0xFE0F was registered.
        assertEquals(0, trie[0x1F600]!!.entry!!.index)
        assertNull(trie[0x263A]!!.entry)
        assertEquals(1, trie[0x263A]!!.children[0xFE0F]!!.entry!!.index)
        // A missing or empty codepoint vector is rejected with the same message.
        for (cps in listOf(null, intArrayOf())) fails<IllegalArgumentException>("invalid metadata codepoint length") {
            MultiBuilder(Typeface.DEFAULT, metadata(1 to cps))
        }
    }

    @Test
    fun oneShotRefresh() = runBlocking {
        val keys = ArrayList<List<*>?>()
        // Records each fetched key and fails only the first fetch; later fetches return the key
        // wrapped in a list.
        val repo = Repository { k -> keys += k; if (keys.size == 1) throw IOException(); listOf(k) }
        val b = MultiBuilder(repo, listOf("a"))
        // A failing run propagates its exception and leaves the state null, so the next run
        // fetches again.
        assertTrue(runCatching { b.runSuspending() }.exceptionOrNull() is IOException)
        assertNull(repo.state.value)
        b.runSuspending()
        b.runSuspending()
        // Three runs made only two fetches: after the first success the refresh does not fetch
        // again.
        assertEquals(listOf(listOf("a"), listOf("a")), keys)
        assertEquals(listOf(listOf("a")), repo.state.value!!.items)
        val fetched = Repository { k -> listOf(k) }
        MultiBuilder(fetched, emptyList<Any>()).runSuspending()
        // An empty key list reaches fetch as null, so the stored items are [null].
        assertEquals(listOf(null), fetched.state.value!!.items)
    }

    // A no-op support action mode; the tests rely only on its identity.
    class Mode : SupportActionMode() {
        override fun setTitle(t: CharSequence?) = Unit; override fun setTitle(r: Int) = Unit
        override fun setSubtitle(t: CharSequence?) = Unit; override fun setSubtitle(r: Int) = Unit
        override fun setCustomView(v: View?) = Unit; override fun invalidate() = Unit; override fun finish() = Unit
        override fun getMenu() = null; override fun getTitle() = null; override fun getSubtitle() = null
        override fun getCustomView() = null; override fun getMenuInflater() = null
    }

    // A dynamic proxy of T whose hashCode and equals go by identity, so instances work as map
    // keys; every other call goes to h with its arguments.
    private inline fun <reified T> proxy(crossinline h: (Array<Any?>?) -> Any?) =
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { p, m, a ->
            when (m.name) { "hashCode" -> System.identityHashCode(p); "equals" -> p === a!![0]; else -> h(a) }
        } as T

    @Test
    fun actionModeCallbackWrapper() {
        val calls = ArrayList<Array<Any?>>()
        val b = MultiBuilder(ctx, proxy<ActionMode.Callback> { calls += it!!; true })
        val mode = Mode()
        val menu = proxy<CompatMenu> { null }
        val item = proxy<menusupport.CompatMenuItem> { null }
        assertTrue(b.dispatchCreateActionMode(mode, menu) && b.dispatchCreateActionMode(mode, menu) && b.dispatchActionItemClick(mode, item))
        val (w, wm) = calls[0]
        // The first create wraps mode and menu, the second reuses those same wrappers, and the
        // click gets the same mode wrapper plus a wrapped item.
        assertEquals(listOf(mode, menu, w, wm, w, item), listOf((w as ActionModeWrapper).wrapped, (wm as MenuWrapper).menu,
            calls[1][0], calls[1][1], calls[2][0], (calls[2][1] as MenuItemWrapper).item))
        // A different mode gets a different wrapper.
        assertNotSame(w, b.getOrCreateActionMode(Mode()))
    }

    @Test
    fun cameraAvailabilityFlow() {
        val cm = ctx.getSystemService(CameraManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<ShadowCameraManager>(cm).addCamera("0", cc())
        val b = MultiBuilder(prov(cm), cameraext.Threads(Handler(Looper.getMainLooper())), JobHandle())
        // quaternary is a flow of camera ids; its first value lists the one camera registered
        // above.
        assertEquals(listOf("0"), runBlocking { (b.quaternary as Flow<*>).first() })
    }

    // Links a new completer to a scope whose context answers the given job to JobKey.KEY lookups
    // and null otherwise, and returns the completer's future.
    private fun completer(job: JobHandle?) = androidx.concurrent.futures.p_2().also {
        MultiBuilder(proxy<Scope> { proxy<ScopeContext> { a -> job.takeIf { a!![0] === JobKey.KEY } } }, it, pipe.PipeBlock(null, null, 1))
    }.future

    @Test
    fun scopeBoundCompleter() {
        val job = JobHandle()
        val c = completer(job)
        assertFalse(c.isDone)
        // Normal completion of the job cancels the future.
        job.complete()
        assertTrue(c.isCancelled)
        val e = IOException()
        // A job that fails with e fails the future with e as its cause.
        val f = completer(JobHandle().apply { complete(e) })
        assertSame(e, assertThrows(ExecutionException::class.java) { f.get() }.cause)
        // Without a job in the scope the future stays pending.
        assertFalse(completer(null).isDone)
    }

    @Test
    fun instanceFactory() {
        val v = listOf(Executor {}, object : persistence.Store {}, MultiHolder(18), object : sync.Guard {})
        // A kind-9 factory: each get() builds a new MultiBuilder from the providers' values and
        // the holder, with type 16.
        val f = MultiBuilder(prov(v[0]), prov(v[1]), v[2], prov(v[3]), 9)
        val a = f.get() as MultiBuilder
        // The slots hold the executor, store, holder and guard in order, followed by the type.
        assertEquals(v + 16, slots(a) + a.type)
        assertNotSame(a, f.get())
    }

    @Test
    fun resultSink() {
        val r = MultiBuilder(0, false)
        r.success(42)
        assertEquals(42, r.tertiary)
        // An error puts code sqlite_error and the message in the first two slots, keeps the
        // earlier result and puts the details last.
        r.setErrorState("d", "msg")
        assertEquals(listOf("sqlite_error", "msg", 42, "d"), slots(r))
    }

    @Test
    fun nativeLibraryPath() {
        // The library file lies in app_lib under the data dir, named by the platform's mapping of
        // "flutter".
        assertEquals(File(ctx.dataDir, "app_lib/" + System.mapLibraryName("flutter")), MultiBuilder(0, false).getLibraryFile(ctx))
    }

    @Test
    fun logPassthrough() {
        MultiBuilder(0, false).logFormatted("%d items", 1)
        MultiBuilder(null, null, null, com.google.firebase.messaging.a_2(), 0).logFormatted("%d items", 3)
        // Only the second builder's message shows under the FlutterJNI tag, already formatted.
        assertEquals(listOf("3 items"), ShadowLog.getLogsForTag("FlutterJNI").map { it.msg })
    }
}

/** A provider that hands out v; the camera and ConfigHelper tests use it too. */
fun prov(v: Any?): provider.InstanceProvider = object : provider.InstanceProvider { override fun get() = v }
