/*
 * Robolectric tests of CameraAdapter, whose many constructor overloads wrap one object, usually
 * with an int, and forward calls to it. The roles covered are future callbacks, provider shutdown,
 * menu and presenter callbacks, a delayed cascading-popup hover, profile install results,
 * providers, image reader and plane proxies, value-like resolution specs, a creation gate and
 * feature-group resolution, plus companion helpers. Fakes append to the shared log list, so tests
 * check both which side effects happened and their order. Work posted to the main looper only runs
 * when a test idles the shadow looper, so assertions about delayed or posted work come after an
 * idle call.
 */
package camera

import aead.MultiHolder
import android.content.BroadcastReceiver
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.*
import android.util.Log
import android.util.Size
import android.view.*
import android.widget.PopupMenu
import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver
import app.builders.MultiBuilder
import app.builders.prov
import cameracore.MetadataReader
import cameraprovider.CameraProviderState
import capability.CapabilityFeature
import capture.*
import core.*
import featuretype.*
import features.SessionSpec
import futures.ImmediateResult
import impl.*
import kotlinx.coroutines.runBlocking
import menu.*
import module.ContextModule
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import resolution.*
import runtime.ContextBundle
import sessions.SessionRegistry
import stabilization.StabilizationMode
import usecase.FeatureCombination
import view.MenuItemProvider
import widget.*
import work.CompletionTask
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class CameraAdapterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<String>()
    // Both getters build a new object on every access, each bound to the main looper.
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val main get() = Handler(Looper.getMainLooper())

    private fun menu(): Menu = PopupMenu(ctx, View(ctx)).menu
    // Records each close with the model's name and flag, so tests can see which menu closed and
    // how.
    private inner class Model(val name: String, base: Menu = menu()) : MenuModel(base) {
        override fun close(allMenusAreClosing: Boolean) { log += "close $name $allMenusAreClosing" }
    }
    private fun item() = MenuItemModel(menu().add("i"))

    private class Feat(private val t: FeatureType, val ok: Boolean = true) : CapabilityFeature {
        override fun getType() = t
        override fun isSupported(spec: SessionSpec, details: CameraDetails) = ok
    }
    private fun stab(m: StabilizationMode) = object : StabilizationFeature(m) {
        override fun isSupported(spec: SessionSpec, details: CameraDetails) = true
    }

    @Test
    fun configHolder() {
        object : Config {}.let { assertSame(it, CameraAdapter(it).getConfig()) }
    }

    @Test
    fun futureCallback() {
        val frame = object : ImageFrame {
            override val width = 1
            override val height = 1
            override fun getInfo() = throw AssertionError()
            override fun close() { log += "frame" }
        }
        // Each fake logs once even though both onSuccess and runShutdown run on it, so a resource
        // is closed only once.
        CameraAdapter(frame, 15).run { onSuccess(null); runShutdown(Exception()) }
        CameraAdapter(object : ClosableResource { override fun close() { log += "res" } }, 16).run { onSuccess(null); runShutdown(Exception()) }
        // A provider state with no runtime logs nothing on success.
        CameraAdapter(CameraProviderState(), 6).onSuccess(null)
        CameraAdapter(CompletionTask { log += "task" }, 3).run { runShutdown(Exception()); onSuccess(null) }
        assertEquals(listOf("frame", "res", "task"), log)
    }

    // A null state gives a provider with no runtime; otherwise a runtime on the main handler and a
    // single-thread executor starts in that state.
    private fun provider(s: RuntimeState?) = CameraProviderState(s?.let { CameraRuntime(main, Executors.newSingleThreadExecutor()).apply { state = it } }, ctx)
    private fun shut(y: CameraProviderState) = CameraAdapter(y, 6).runShutdown(Exception())

    @Test
    fun providerShutdown() {
        val y = provider(RuntimeState.UNINITIALIZED)
        val rt = y.cameraX as CameraRuntime
        val retry = Runnable {}
        // Posted under the token the shutdown path removes, so hasCallbacks shows whether it was
        // cancelled.
        rt.handler.postAtTime(retry, "retry_token", SystemClock.uptimeMillis() + 1000)
        rt.deviceRepository.cameras.addAll(listOf(y to "c0", CameraProviderState() to "c1"))
        y.initFuture = ImmediateResult(1)
        y.cameraMap[1] = 2
        y.cameraSet += 3
        shut(y)
        // Only the camera entry paired with this provider is removed; the entry owned by another
        // state stays.
        assertEquals(listOf("c1"), rt.deviceRepository.cameras.map { (it as Pair<*, *>).second })
        assertFalse(rt.handler.hasCallbacks(retry))
        assertEquals(RuntimeState.SHUTDOWN, rt.state)
        assertSame(ImmediateResult.EMPTY, y.shutdownFuture)
        // Shutdown clears the init future, runtime, context, camera map and camera set.
        assertEquals(listOf(null, null, null, 0, 0), listOf(y.initFuture, y.cameraX, y.context, y.cameraMap.size, y.cameraSet.size))

        val y2 = provider(RuntimeState.INITIALIZED)
        val rt2 = y2.cameraX as CameraRuntime
        rt2.deviceRepository.cameras += "other"
        // Shutting down an initialized runtime needs the main looper, so it runs on another thread
        // while this thread keeps idling the looper until that thread ends.
        val t = Thread { shut(y2) }.apply { start() }
        while (t.isAlive) { looper.idle(); t.join(5) }
        assertEquals(RuntimeState.SHUTDOWN, rt2.state)
        assertTrue(rt2.executorHolder!!.isShutdown)
        val f = rt2.shutdownFuture
        assertSame(f, y2.shutdownFuture)
        f.get(5, TimeUnit.SECONDS)
        assertTrue(rt2.deviceRepository.cameras.isEmpty())
        // A second state over the already shut-down runtime gets the runtime's existing future and
        // no new one.
        val y3 = CameraProviderState(rt2)
        shut(y3)
        assertSame(f, y3.shutdownFuture)

        val none = provider(null).also(::shut)
        assertSame(ImmediateResult.EMPTY, none.shutdownFuture)
        // Shutdown during initialization throws, and the message is checked word for word.
        val e = assertThrows(IllegalStateException::class.java) { shut(provider(RuntimeState.INITIALIZING)) }
        assertEquals("CameraX could not be shutdown when it is initializing.", e.message)
    }

    @Test
    fun menuCallback() {
        val view = ActionMenuView()
        val a = CameraAdapter(view, 4)
        val m = Model("m")
        val item = m.add("x")
        // With no toolbar callbacks set on the view, selection is not handled.
        assertFalse(a.dispatchMenuItemSelected(m, item))
        val host = ToolbarMenuCallbacks.MenuHost()
        view.s0 = ToolbarMenuCallbacks(ToolbarMenuCallbacks.Owner(host))
        listOf(false, true, true).forEachIndexed { i, r -> host.providers += MenuItemProvider { log += "p$i"; r } }
        assertTrue(a.dispatchMenuItemSelected(m, item))
        // Providers are asked in order until one returns true, so p2 is never called.
        assertEquals(listOf("p0", "p1"), log)
        host.providers.retainAll(host.providers.take(1))
        // With only the first provider left, which returns false, selection is not handled.
        assertFalse(a.dispatchMenuItemSelected(m, item))
        view.n0 = object : MenuCallback {
            override fun dispatchMenuItemSelected(n: MenuModel, item: MenuItem) = false
            override fun removeMenu(n: MenuModel) { log += "remove ${(n as Model).name}" }
        }
        a.removeMenu(m)
        assertEquals("remove m", log.last())
    }

    @Test
    fun presenterCallback() {
        val root = Model("root")
        val sub = SubMenuModel(root.addSubMenu("s"), root, item())
        val presenter = MenuPresenterBase(root)
        val a = CameraAdapter(presenter, 4)
        // Before a presenter callback is set, the adapter answers false.
        assertFalse(a.isCurrentItem(sub))
        presenter.callback = object : PresenterCallback {
            override fun setCheckedState(n: MenuModel, flag: Boolean) { log += "checked ${n === sub} $flag" }
            override fun isCurrentItem(n: MenuModel) = true
        }
        a.setCheckedState(sub, true)
        // Checking a submenu first closes the root menu with false, then forwards to the callback.
        assertEquals(listOf("close root false", "checked true true"), log)
        // The root gets false although the callback answers true, while the submenu gets true.
        assertFalse(a.isCurrentItem(root))
        assertTrue(a.isCurrentItem(sub))
    }

    @Test
    fun cascadingHover() {
        val popup = CascadingPopup(main)
        val first = Model("first")
        popup.shownMenus += listOf(PopupEntry(first), PopupEntry(Model("second")))
        val a = CameraAdapter(popup, 4)
        a.postDelayedItem(first, item())
        // The hover action waits 200 ms: nothing at 199, then at 200 the menu shown after first is
        // closed.
        looper.idleFor(Duration.ofMillis(199))
        assertTrue(log.isEmpty())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("close second false"), log)
        // A menu that is not among the shown menus triggers nothing, and the cancel removes
        // first's pending action, so the log stays at one entry.
        a.postDelayedItem(Model("hidden"), item())
        a.postDelayedItem(first, item())
        a.cancelMenuItem(first, first.add("x"))
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(1, log.size)
    }

    @Test
    fun installResult() {
        val receiver = ProfileInstallReceiver()
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0))
        val errors = listOf(1, 6, 7, 8, 9).map { code ->
            Exception().also { CameraAdapter(receiver, 4).reportInstallResult(code, it); assertEquals(code, receiver.resultCode) }
        }
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        val texts = listOf("RESULT_BASELINE_PROFILE_NOT_FOUND", "RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION")
        // Only codes 6, 7 and 8 log an error under this tag, each with its name and the passed
        // exception; 1 and 9 log nothing there.
        assertEquals(texts.zip(errors.subList(1, 4)) { m, e -> Triple(Log.ERROR, m, e) }, logs.map { Triple(it.type, it.msg, it.throwable) })
    }

    @Test
    fun providers() {
        val a = CameraAdapter(10, false)
        // get fails until setCallback has supplied the source.
        assertThrows(IllegalStateException::class.java) { a.get() }
        val d = MultiBuilder(prov(Executor {}), prov(object : persistence.Store {}), MultiHolder(18), prov(object : sync.Guard {}), 9)
        CameraAdapter.setCallback(a, d)
        val m = a.get() as MultiBuilder
        assertEquals(16, m.type)
        // Each get builds a new object, and a second setCallback on the same adapter throws.
        assertNotSame(m, a.get())
        assertThrows(IllegalStateException::class.java) { CameraAdapter.setCallback(a, d) }
        val b = CameraAdapter(ContextModule(ctx), 3)
        val x = b.get() as ContextBundle
        // The bundle carries the context and fixed index and kind values.
        assertEquals(listOf(ctx, 24, 23, 16), listOf(x.context, x.a.index, x.b.index, x.kind))
        assertNotSame(x, b.get())
    }

    @Test
    fun imageReaderProxy() {
        val reader = MetadataReader(640, 480, ImageFormat.YUV_420_888, 2)
        val a = CameraAdapter(reader, 9)
        // YUV_420_888 has three planes, so the plane count is 3 regardless of the reader's
        // max-images value of 2.
        assertEquals(listOf(640, 480, ImageFormat.YUV_420_888, 3), listOf(a.getWidth(), a.getHeight(), a.getFormat(), a.getPlaneCount()))
        assertSame(reader.getSurface(), a.getSurface())
        assertNull(a.acquireLatestImage())
        val heard = mutableListOf<ImageReaderSource>()
        a.addCaptureListener({ heard += it }, Runnable::run)
        // Posting a canvas to the reader's surface produces a frame; idling the looper delivers
        // the listener call.
        val draw = { a.getSurface().run { unlockCanvasAndPost(lockCanvas(null)) }; looper.idle() }
        draw()
        // The listener receives the adapter itself, not the raw reader.
        assertEquals(listOf<Any>(a), heard)
        val frame = a.acquireLatestImage()!!
        assertEquals(listOf(640, 480), listOf(frame.width, frame.height))
        assertTrue(frame.getInfo().getTimestamp() > 0)
        frame.close()
        a.closeSession()
        draw()
        // After closeSession a new frame no longer reaches the listener.
        assertEquals(1, heard.size)
        a.close()
        // Closing the adapter closes the wrapped reader, so using it directly throws.
        assertThrows(IllegalStateException::class.java) { reader.acquireLatestImage() }
    }

    @Test
    fun planeProxy() {
        val buf = ByteBuffer.allocate(4)
        val a = CameraAdapter(object : Image.Plane() {
            override fun getPixelStride() = 2
            override fun getRowStride() = 1280
            override fun getBuffer() = buf
        }, 4)
        assertEquals(listOf(2, 1280, buf), listOf(a.pixelStride(), a.rowStride(), a.getBuffer()))
    }

    @Test
    fun resolutionInfo() {
        val spec = { r: Int -> CameraAdapter(Size(640, 480), Rect(0, 0, 640, 480), r) }
        val a = spec(90)
        // Equality and hashCode depend on size, crop rect and rotation, so only the 0-rotation
        // spec differs.
        assertEquals(a, spec(90))
        assertEquals(a.hashCode(), spec(90).hashCode())
        assertNotEquals(a, spec(0))
        assertEquals(ResolutionSpec(Size(640, 480), Rect(0, 0, 640, 480), 90).toString(), a.toString())
    }

    @Test
    fun creationGate() {
        val g = CameraAdapter(TaskSequencer())
        // Awaiting before markCreated returns normally.
        runBlocking { g.awaitResume() }
        g.markCreated()
        // After markCreated, both awaiting and marking again throw NullPointerException, as does
        // marking a gate that was never awaited.
        assertThrows(NullPointerException::class.java) { runBlocking { g.awaitResume() } }
        assertThrows(NullPointerException::class.java) { g.markCreated() }
        assertThrows(NullPointerException::class.java) { CameraAdapter(TaskSequencer()).markCreated() }
    }

    @Test
    fun featureGroups() {
        val (a, b, c) = listOf(FeatureType.IMAGE_FORMAT, FeatureType.DYNAMIC_RANGE, FeatureType.FPS_RANGE).map { Feat(it) }
        // The spec holds a by default, each group holds one feature, and ok decides whether the
        // camera supports a given feature set.
        fun resolve(vararg groups: CapabilityFeature, spec: List<CapabilityFeature> = listOf(a), ok: (Set<*>) -> Boolean = { true }) =
            CameraAdapter(object : CameraDetails { override fun supports(c: FeatureCombination) = ok(c.features) }, 4)
                .resolveFeatureGroups(SessionSpec(spec), ArrayList(groups.map { listOf(it) }), 0, emptyList())
        // Groups are added while supported: a plus b plus c.
        assertEquals(ResolvedFeatures(FeatureCombination(setOf(a, b, c))), resolve(b, c))
        // A feature reporting itself unsupported is skipped and later groups are still tried.
        assertEquals(ResolvedFeatures(FeatureCombination(setOf(a, c))), resolve(Feat(FeatureType.DYNAMIC_RANGE, false), c))
        // The camera rejects any set of 3, so c is dropped: {a, b} passes and {a, b, c} fails.
        assertEquals(ResolvedFeatures(FeatureCombination(setOf(a, b))), resolve(b, c) { it.size < 3 })
        // Two IMAGE_FORMAT features in the spec make resolution fail.
        assertSame(ResolutionFailure.INSTANCE, resolve(spec = listOf(a, Feat(FeatureType.IMAGE_FORMAT))))
        // When no set is supported, the shared failure instance is returned.
        assertSame(ResolutionFailure.INSTANCE, resolve(b) { false })
    }

    @Test
    fun missingUseCase() = with(CameraAdapter) {
        val video = BoundUseCase(isVideo = true)
        val three = "PREVIEW or VIDEO_CAPTURE or IMAGE_ANALYSIS"
        // Each row holds a feature, a use case it cannot use, the expected text naming the use
        // cases it needs, and one use case that satisfies it.
        for ((f, missing, text, covering) in listOf(
            listOf(Feat(FeatureType.IMAGE_FORMAT), PreviewUseCase(), "IMAGE_CAPTURE", StillCaptureUseCase()),
            listOf(Feat(FeatureType.DYNAMIC_RANGE), AnalysisUseCase(), "PREVIEW or VIDEO_CAPTURE", video),
            listOf(Feat(FeatureType.FPS_RANGE), StillCaptureUseCase(), three, AnalysisUseCase()),
            listOf(stab(StabilizationMode.PREVIEW), StillCaptureUseCase(), three, PreviewUseCase()),
            listOf(stab(StabilizationMode.ON), PreviewUseCase(), "VIDEO_CAPTURE", video),
            listOf(Feat(FeatureType.RECORDING_QUALITY), AnalysisUseCase(), "VIDEO_CAPTURE", video),
        )) {
            f as CapabilityFeature
            assertEquals(UnsupportedFeature(text as String, f), buildCapabilityEntry(f, listOf(missing as BoundUseCase)))
            // Adding the covering use case leaves no unsupported entry.
            assertNull(buildCapabilityEntry(f, listOf(missing, covering as BoundUseCase)))
        }
        // Stabilization OFF needs no use case, so even an empty list yields null.
        assertNull(buildCapabilityEntry(stab(StabilizationMode.OFF), emptyList()))
    }

    @Test
    fun registryRelease() {
        val (h, kept) = listOf(CaptureHolder(), CaptureHolder(persistent = true))
        val reg = SessionRegistry().apply { holders += listOf(h, kept) }
        CameraAdapter(reg, 4).run { releaseHolder(h); releaseHolder(kept) }
        // Only the non-persistent holder is removed.
        assertEquals(listOf(kept), reg.holders.toList())
    }

    @Test
    fun countBatches() {
        // Ceiling division: 5 items in batches of 2 give 3, 2 in batches of 3 give 1, and 0 items
        // give 0 even with a batch size of 0.
        with(CameraAdapter) { assertEquals(listOf(3, 1, 0), listOf(countBatches(5, 2), countBatches(2, 3), countBatches(0, 0))) }
    }
}
