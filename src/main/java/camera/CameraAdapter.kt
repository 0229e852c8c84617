/*
 * Adapts one wrapped object, held in target, to many camera, menu, image-reader, profile-install
 * and dependency interfaces. Each override casts target to the one type it needs and forwards to
 * it, so an adapter only works for the calls that match what its constructor stored. A wrong
 * pairing fails with a ClassCastException. Where one method serves several uses, such as
 * runShutdown, onSuccess, get, equals and hashCode, kind picks the branch. The companion object
 * holds helpers that need no target: image wrapping, use-case requirement checks, batch counting
 * and one-time delegate setup.
 */
package camera

import android.content.Context
import android.graphics.Rect
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.Surface
import androidx.appcompat.widget.ActionMenuView
import androidx.lifecycle.h0_2
import androidx.profileinstaller.ProfileInstallReceiver
import atomic.AtomicValue
import cameraprovider.CameraProviderState
import capability.CapabilityFeature
import capture.CameraPredicate
import capture.CaptureHolder
import capture.ProcessState
import capture.TaskSequencer
import checks.StateChecks
import collect.EmptyCollection
import collect.IterableOps
import collect.ListOps
import collect.MutableListOps
import collect.SetOps
import concurrent.PendingResult
import core.AnalysisUseCase
import core.BoundUseCase
import core.CameraRuntime
import core.ClosableResource
import core.ImageFrame
import core.ImageReaderSource
import core.ImageReaderWrapper
import core.PreviewUseCase
import core.ResolutionSpec
import core.RuntimeState
import core.SettableImageFrame
import core.StillCaptureUseCase
import errors.UncheckedFailure
import factories.LazyInitializer
import features.SessionSpec
import features.StateListener
import featuretype.FeatureType
import featuretype.StabilizationFeature
import futures.FutureCallback
import futures.ImmediateResult
import impl.CameraDetails
import impl.Config
import impl.ConfigHolder
import impl.ImageAvailableListener
import impl.ResolutionSource
import impl.TagBundle
import info.ImageInfoAdapter
import info.ValidationException
import inject.InstanceFactory
import io.sentry.android.replay.util.a_2
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuCallback
import menu.MenuItemModel
import menu.MenuModel
import menu.PopupEntry
import menu.PresenterCallback
import menu.SubMenuModel
import metadata.ImmutableInfo
import module.ContextModule
import module.ModuleProvider
import providers.Provider
import resolution.ResolutionFailure
import resolution.ResolutionResult
import resolution.ResolvedFeatures
import resolution.UnsupportedFeature
import runtime.ContextBundle
import sessions.SessionRegistry
import stabilization.StabilizationMode
import supplier.IndexedSupplier
import sync.LockState
import tasks.ShutdownTask
import usecase.FeatureCombination
import usecase.UseCaseType
import util.CoreUtils
import validation.CameraChecks
import view.MenuItemProvider
import widget.InstallResultCallback
import widget.MenuItemHoverListener
import widget.MenuPresenterBase
import widget.ToolbarMenuCallbacks
import work.CompletionTask
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * kind is fixed at construction and picks behaviour in the methods that branch on it. The flag
 * parameter is not read by any shown code.
 */
class CameraAdapter(val kind: Int, flag: Boolean) : 
    ConfigHolder, FutureCallback, StateListener, InstanceFactory, ImageReaderSource, ModuleProvider,
    MenuItemHoverListener, PresenterCallback, MenuCallback, InstallResultCallback, ResolutionSource {

    /**
     * Its type is checked only by the cast in each method. It is null after the primary
     * constructor until setCallback or a caller assigns it.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind, false) {
        this.target = target
    }

    /**
     * Uses kind 0, and getConfig later returns this config by cast.
     */
    constructor(config: Config) : this(0, false) {
        this.target = config
    }

    /**
     * Uses kind 17, the only kind whose equals, hashCode and toString go to the ResolutionSpec.
     * Two adapters built from equal size, rect and int are therefore equal and hash alike.
     */
    constructor(size: Size, rect: Rect, i: Int) : this(17, false) {
        this.target = ResolutionSpec(size, rect, i)
    }

    /**
     * The sequencer argument is not stored. target starts as an atomic holding PENDING, which
     * awaitResume moves to CREATING and markCreated moves to CREATED.
     */
    constructor(concurrentSequencer: TaskSequencer) : this(2, false) {
        this.target = Helpers.atomicOf(ProcessState.PENDING)
    }

    constructor(kind: Int) : this(kind, false) {
        // Kinds 5, 11 and 19 get their own target objects. Every other kind shares
        // EmptyCollection.INSTANCE, which no interface method here casts to, so such adapters need
        // target replaced before use.
        this.target = when (kind) {
            5 -> LockState()
            11 -> SparseIntArray()
            // Passes this adapter to the initializer while construction is still running.
            19 -> Helpers.lazyOf(LazyInitializer(this))
            else -> EmptyCollection.INSTANCE
        }
    }

    /**
     * Providers are asked in list order and the first one that returns true ends the dispatch.
     * Returns false when s0 is null or no provider handles the item. Iterating a
     * CopyOnWriteArrayList walks a snapshot, so providers added or removed during dispatch do not
     * disturb the loop.
     */
    override fun dispatchMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).s0
        if (listener != null) {
            for (provider in (listener as ToolbarMenuCallbacks).owner.menuHost.providers as CopyOnWriteArrayList<MenuItemProvider>) {
                if (provider.onMenuItemSelected(item)) {
                    return true
                }
            }
        }
        return false
    }

    override fun onStateChanged(i: Int) {}

    /**
     * target must be an Image.Plane here, as in rowStride and getBuffer.
     */
    override fun pixelStride() = (target as Image.Plane).pixelStride

    private fun ignoreFailure(e: Throwable) {}

    /**
     * The throwable is ignored. Kind 6 shuts down the whole provider, kinds 15 and 16 close their
     * target, and other kinds do nothing.
     */
    override fun runShutdown(e: Throwable) {
        when (kind) {
            6 -> {
                val provider = target as CameraProviderState
                val runnable = h0_2(provider, 11)
                // The runnable must finish on the main thread before the runtime is touched. On
                // the main thread it runs inline, which also avoids blocking on a latch the main
                // thread itself would have to release.
                if (CameraChecks.isMainThread()) {
                    runnable.run()
                } else {
                    // Run on the main thread and wait for it to finish
                    val latch = CountDownLatch(1)
                    // Handler.post returns false when the main looper cannot take the message, and
                    // checkState turns that into a failure instead of a 30 s wait.
                    StateChecks.checkState(
                        Handler(Looper.getMainLooper()).post(a_2(26, runnable, latch)),
                        "Unable to post to main thread"
                    )
                    try {
                        // Waits at most 30000 ms for the latch to reach zero. A timeout throws
                        // IllegalStateException and an interrupt is rethrown wrapped in
                        // UncheckedFailure.
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (interrupted: InterruptedException) {
                        throw UncheckedFailure(interrupted)
                    }
                }
                // With no runtime there is nothing to shut down, so the provider gets an already
                // finished result.
                val runtime = provider.cameraX as CameraRuntime?
                val future: PendingResult
                if (runtime != null) {
                    val repository = runtime.deviceRepository
                    // Drops the repository cameras that the predicate matches before the runtime
                    // lock is taken.
                    MutableListOps.removeMatching(repository.cameras, CameraPredicate(provider, 10))
                    future = synchronized(runtime.lock) {
                        // Cancels pending handler work posted with the "retry_token" token.
                        runtime.handler.removeCallbacksAndMessages("retry_token")
                        // Ordinal 0 marks the runtime SHUTDOWN and returns an empty result.
                        // Ordinal 1 throws. Ordinals 2 and 3 mark it SHUTDOWN, release the
                        // executors and start a new shutdown future. Any higher ordinal returns
                        // the shutdownFuture already stored, so a repeated shutdown reuses the
                        // first future.
                        val ordinal = runtime.state.ordinal
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                            }
                            if (ordinal == 2 || ordinal == 3) {
                                runtime.state = RuntimeState.SHUTDOWN
                                CameraRuntime.release(runtime.executorHolder)
                                runtime.shutdownFuture = CoreUtils.futureOf(ShutdownTask(runtime, 7))
                            }
                            runtime.shutdownFuture
                        } else {
                            runtime.state = RuntimeState.SHUTDOWN
                            ImmediateResult.EMPTY
                        }
                    }
                } else {
                    future = ImmediateResult.EMPTY
                }
                // The future and the cleared camera map and set are published together under
                // provider.lock, so a reader holding that lock never sees the new future next to
                // old cameras.
                synchronized(provider.lock) {
                    provider.initFuture = null
                    provider.shutdownFuture = future
                    provider.cameraMap.clear()
                    provider.cameraSet.clear()
                }
                // Called after the lock is released.
                provider.applyState(null, null)
            }
            15 -> (target as ImageFrame).close()
            16 -> (target as ClosableResource).close()
        }
    }

    override fun onEventCode(i: Int) {}
    override fun getFormat() = (target as ImageReaderWrapper).getFormat()
    /**
     * The reader result is rewrapped, and a null image stays null.
     */
    override fun getLatestImage() = wrapImage((target as ImageReaderWrapper).getLatestImage())

    override fun getConfig(): Config = target as Config

    /**
     * Succeeds only when the state is exactly PENDING. Any other state, including a second call,
     * throws NullPointerException. It contains no suspension point.
     */
    suspend fun awaitResume() {
        if (!(target as AtomicValue).compareAndSet(ProcessState.PENDING, ProcessState.CREATING)) {
            throw NullPointerException()
        }
    }

    // Tries each optional group with and without it, keeping the first combination that resolves
    fun resolveFeatureGroups(
        spec: SessionSpec,
        groups: ArrayList<Collection<CapabilityFeature>>,
        index: Int,
        chosen: List<CapabilityFeature>
    ): ResolutionResult {
        // Base case: a decision has been made for every group. chosen holds the features of the
        // groups chosen to be included.
        if (index >= groups.size) {
            // The spec's own features are always part of the result. Only the chosen groups vary
            // between attempts.
            val combined = SetOps.union(spec.features, chosen)
            CoreUtils.logDebug("DefaultFeatureGroupResolver")
            val types = ArrayList<FeatureType>(IterableOps.sizeOrDefault(combined))
            val featureIterator = combined.iterator()
            while (featureIterator.hasNext()) {
                types.add(featureIterator.next().getType())
            }
            // At most one feature of each type may be requested
            val distinctTypes = ListOps.distinctValues(types)
            val typeIterator = distinctTypes.iterator()
            while (typeIterator.hasNext()) {
                val type = typeIterator.next()
                val sameType = ArrayList<CapabilityFeature>()
                val sameTypeIterator = combined.iterator()
                while (sameTypeIterator.hasNext()) {
                    val feature = sameTypeIterator.next()
                    if (feature.getType() === type) {
                        sameType.add(feature)
                    }
                }
                // For example, a spec FPS_RANGE feature plus an FPS_RANGE feature from a chosen
                // group gives sameType size 2, and this combination fails at once.
                if (sameType.size > 1) {
                    return ResolutionFailure.INSTANCE
                }
            }
            // target must be CameraDetails here. Each feature is checked on its own first, then
            // the whole combination.
            val details = target as CameraDetails
            val combination = FeatureCombination(combined)
            for (feature in combined) {
                if (!feature.isSupported(spec, details)) {
                    CoreUtils.logDebug("CameraInfoInternal")
                    return ResolutionFailure.INSTANCE
                }
            }
            // Both exception types from the combined check are turned into ResolutionFailure, so
            // the recursion moves on to the next combination instead of throwing.
            try {
                CameraChecks.checkSupported(details, spec, combination)
            } catch (e: IllegalArgumentException) {
                CoreUtils.isLoggable(Log.DEBUG, CoreUtils.formatTag("CameraInfoInternal"))
                return ResolutionFailure.INSTANCE
            } catch (e: ValidationException) {
                CoreUtils.isLoggable(Log.DEBUG, CoreUtils.formatTag("CameraInfoInternal"))
                return ResolutionFailure.INSTANCE
            }
            return ResolvedFeatures(FeatureCombination(combined))
        }
        // Group index is tried included before excluded, so earlier groups win. For groups A and B the
        // order is {A,B}, {A}, {B}, {}, which means up to 2^n resolutions for n groups.
        val result = resolveFeatureGroups(spec, groups, index + 1, ListOps.concat(groups.get(index), chosen))
        // Only a ResolvedFeatures result stops the search. Any other result, such as
        // ResolutionFailure, retries with this group left out.
        return if (result !is ResolvedFeatures) resolveFeatureGroups(spec, groups, index + 1, chosen) else result
    }

    /**
     * Persistent holders are never removed. Removal locks on the holders collection itself, so
     * other code touching that collection must lock on the same object.
     */
    fun releaseHolder(holder: CaptureHolder) {
        if (holder.persistent) return
        val registry = this.target as SessionRegistry
        synchronized(registry.holders) { registry.holders.remove(holder) }
    }

    fun markCreated() {
        val state = this.target as AtomicValue
        // CREATED is written before the check. If the old state was not CREATING, the state is
        // still left at CREATED and then NullPointerException is thrown.
        if (AtomicValue.UPDATER.getAndSet(state, ProcessState.CREATED) != ProcessState.CREATING) {
            throw NullPointerException()
        }
    }

    override fun acquireLatestImage() = wrapImage((target as ImageReaderWrapper).acquireLatestImage())
    /**
     * For a submenu, the whole menu tree is closed from its root before the presenter's callback
     * is told. With no callback, only the close happens.
     */
    override fun setCheckedState(menu: MenuModel, flag: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val callback = (target as MenuPresenterBase).callback
        if (callback != null) {
            callback.setCheckedState(menu, flag)
        }
    }

    override fun close() = (target as ImageReaderWrapper).close()
    /**
     * Kinds other than 17 keep identity equality, which hashCode matches by also using the default
     * for those kinds.
     */
    override fun equals(other: Any?): Boolean {
        if (kind == 17) {
            return other is CameraAdapter && other.kind == 17 && target == other.target
        } else {
            return super.equals(other)
        }
    }

    /**
     * Kind 10 forwards to the delegate set by setCallback and throws IllegalStateException while
     * none is set. Every other kind needs a ContextModule target and builds a new ContextBundle on
     * each call.
     */
    override fun get(): Any? {
        when (kind) {
            10 -> {
                val delegate: Provider? = target as InstanceFactory?
                if (delegate == null) {
                    throw IllegalStateException()
                }
                return delegate.get()
            }
            else -> {
                val context = (target as ContextModule).context as Context
                return ContextBundle(context, IndexedSupplier(24), IndexedSupplier(23), 16)
            }
        }
    }

    override fun getHeight() = (target as ImageReaderWrapper).getHeight()
    override fun getSurface(): Surface = (target as ImageReaderWrapper).getSurface()
    override fun getWidth() = (target as ImageReaderWrapper).getWidth()
    override fun hashCode(): Int {
        if (kind == 17) {
            return (target as ResolutionSpec).hashCode()
        } else {
            return super.hashCode()
        }
    }

    override fun postDelayedItem(menu: MenuModel, item: MenuItemModel) {
        val popup = this.target as CascadingPopup
        val handler = popup.handler
        // A null token removes every pending callback on this handler, not only those for menu.
        handler.removeCallbacksAndMessages(null)
        val list = popup.shownMenus
        val iterator = list.iterator()
        // Searches by identity. If menu is not among the shown menus the method returns, with the
        // handler's callbacks already cleared.
        var found = -1
        var index = 0
        while (iterator.hasNext()) {
            if (menu === (iterator.next() as PopupEntry).menu) {
                found = index
                break
            }
            index++
        }
        if (found == -1) {
            return
        }
        // For example, with shownMenus [A, B, C] and menu B, found is 1 and next is C. For menu C,
        // nextIndex 3 is past the end and next is null.
        val nextIndex = found + 1
        // next is the menu shown right after menu, or null when menu is the last one.
        val next = if (nextIndex < list.size) {
            list.get(nextIndex) as PopupEntry
        } else {
            null
        }
        // The runnable is posted with menu as its token so cancelMenuItem can remove it. It runs 200
        // ms after the current uptime.
        handler.postAtTime(HoverRunnable(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun rowStride() = (target as Image.Plane).rowStride
    override fun getPlaneCount() = (target as ImageReaderWrapper).getPlaneCount()

    override fun getBuffer(): ByteBuffer {
        return (target as Image.Plane).buffer
    }

    /**
     * The result is ignored. Kinds 6, 15 and 16 do nothing, and every other kind needs a
     * CompletionTask target, which runs on success.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> {}
            15 -> {}
            16 -> {}
            else -> {
                (target as CompletionTask).run()
            }
        }
    }

    /**
     * Forwards only when n0 is not null.
     */
    override fun removeMenu(menu: MenuModel) {
        val callbacks = (target as ActionMenuView).n0
        callbacks?.removeMenu(menu)
    }

    override fun closeSession() {
        (target as ImageReaderWrapper).closeSession()
    }

    /**
     * The presenter's own root menu is never the current item. Any other menu must be a
     * SubMenuModel or the cast throws. Without a callback the answer is false.
     */
    override fun isCurrentItem(menu: MenuModel): Boolean {
        val presenter = this.target as MenuPresenterBase
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item
        val callback = presenter.callback
        if (callback != null) {
            return callback.isCurrentItem(menu)
        }
        return false
    }

    /**
     * Code 9 and any code outside 1 to 11 get an empty name.
     */
    override fun reportInstallResult(code: Int, data: Any?) {
        val name = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged as errors, with data as the throwable. Every code is still
        // passed to the receiver.
        if (code == 6 || code == 7 || code == 8) {
            // For these codes data must be a Throwable or null, or the cast throws.
            Log.e("ProfileInstaller", name, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun toString(): String {
        if (kind == 17) {
            return (target as ResolutionSpec).toString()
        } else {
            return super.toString()
        }
    }

    /**
     * Removes only callbacks posted with menu as their token, which is how postDelayedItem queues
     * its hover runnable, so other menus' pending work stays.
     */
    override fun cancelMenuItem(menu: MenuModel, item: MenuItem) {
        val popup = this.target as CascadingPopup
        popup.handler.removeCallbacksAndMessages(menu)
    }

    /**
     * The listener is not registered directly. A ListenerBridge holding this adapter is registered
     * on the wrapped reader and runs on the given executor.
     */
    override fun addCaptureListener(listener: ImageAvailableListener, executor: Executor) {
        val bridge = ListenerBridge(10, this, listener)
        (this.target as ImageReaderWrapper).addCaptureListener(bridge, executor)
    }

    companion object {
        /**
         * Null in gives null out. Otherwise width and height are copied into a Size, and a fresh
         * ImmutableInfo is made with an empty tag bundle and the frame's timestamp.
         */
        fun wrapImage(image: ImageFrame?): SettableImageFrame? {
            if (image == null) return null
            return SettableImageFrame(image, Size(image.width, image.height), ImageInfoAdapter(ImmutableInfo(null, TagBundle.EMPTY, image.getInfo().getTimestamp())))
        }

        // Names the use case a feature needs when no such use case is bound
        fun buildCapabilityEntry(feature: CapabilityFeature, useCases: List<BoundUseCase>): UnsupportedFeature? {
            // Four separate scans set the flags. An empty list leaves all four false, so every
            // feature type that has a requirement yields an entry.
            var hasStillCapture = false
            if (!useCases.isEmpty()) {
                val i = useCases.iterator()
                while (i.hasNext()) {
                    val useCase = i.next()
                    if (useCase is StillCaptureUseCase) {
                        hasStillCapture = true
                        break
                    }
                }
            }
            var hasPreviewOrVideo = false
            if (!useCases.isEmpty()) {
                val i = useCases.iterator()
                while (i.hasNext()) {
                    val useCase = i.next()
                    if (useCase is PreviewUseCase || Helpers.isVideoUseCase(useCase)) {
                        hasPreviewOrVideo = true
                        break
                    }
                }
            }
            var hasPreviewAnalysisOrVideo = false
            if (!useCases.isEmpty()) {
                val i = useCases.iterator()
                while (i.hasNext()) {
                    val useCase = i.next()
                    if (useCase is PreviewUseCase || useCase is AnalysisUseCase || Helpers.isVideoUseCase(useCase)) {
                        hasPreviewAnalysisOrVideo = true
                        break
                    }
                }
            }
            var hasVideo = false
            if (!useCases.isEmpty()) {
                val i = useCases.iterator()
                while (i.hasNext()) {
                    val useCase = i.next()
                    if (Helpers.isVideoUseCase(useCase)) {
                        hasVideo = true
                        break
                    }
                }
            }
            // For example, FPS_RANGE with only a StillCaptureUseCase bound leaves
            // hasPreviewAnalysisOrVideo false. The entry then names preview, video capture or
            // image analysis as the missing use case.
            val type = feature.getType()
            var required: String? = null
            when (type) {
                FeatureType.IMAGE_FORMAT -> {
                    val text = UseCaseType.IMAGE_CAPTURE.toString()
                    required = null
                    if (!hasStillCapture) {
                        required = text
                    }
                }
                FeatureType.DYNAMIC_RANGE -> {
                    val text = UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE
                    required = null
                    if (!hasPreviewOrVideo) {
                        required = text
                    }
                }
                FeatureType.FPS_RANGE -> {
                    val text = UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS
                    required = null
                    if (!hasPreviewAnalysisOrVideo) {
                        required = text
                    }
                }
                FeatureType.VIDEO_STABILIZATION -> {
                    val mode = (feature as StabilizationFeature).mode
                    // PREVIEW mode has the same requirement as FPS_RANGE, ON mode needs video
                    // capture, and any other mode needs nothing.
                    when (mode) {
                        StabilizationMode.PREVIEW -> {
                            val text = UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS
                            required = null
                            if (!hasPreviewAnalysisOrVideo) {
                                required = text
                            }
                        }
                        StabilizationMode.ON -> {
                            val text = UseCaseType.VIDEO_CAPTURE.toString()
                            required = null
                            if (!hasVideo) {
                                required = text
                            }
                        }
                        else -> {
                            return null
                        }
                    }
                }
                FeatureType.RECORDING_QUALITY -> {
                    val text = UseCaseType.VIDEO_CAPTURE.toString()
                    required = null
                    if (!hasVideo) {
                        required = text
                    }
                }
                else -> {
                    // Any feature type not listed above throws instead of returning null.
                    throw UncheckedFailure()
                }
            }
            // Returns null when a needed use case is bound, or when the type needs none.
            return if (required != null) UnsupportedFeature(required, feature) else null
        }

        /**
         * For a positive batchSize this is total divided by batchSize, rounded up. For example,
         * total 7 and batchSize 3 counts batches at items 3 and 6, leaves 1 over, and returns 3. A
         * total of 0 returns 0.
         */
        fun countBatches(total: Int, batchSize: Int): Int {
            var count = 0
            var itemsInBatch = 0
            repeat(total) {
                itemsInBatch++
                if (itemsInBatch == batchSize) {
                    count++
                    itemsInBatch = 0
                } else if (itemsInBatch > batchSize) {
                    count++
                    itemsInBatch = 1
                }
            }
            return if (itemsInBatch > 0) count + 1 else count
        }

        /**
         * The delegate may be set only once. Any non-null target, including one set by a
         * constructor, makes this throw IllegalStateException.
         */
        fun setCallback(adapter: CameraAdapter, delegate: InstanceFactory) {
            if (adapter.target != null) {
                throw IllegalStateException()
            }
            adapter.target = delegate
        }
    }
}
