/*
 * An integer kind picks the role this class plays, and two untyped slots, first and second, hold
 * that role's state. Constructors set kind and fill the slots, and each method casts the slots to
 * the types its role needs, so calling a method on an instance built for a different role fails
 * with a ClassCastException. Roles include camera stream resolution and camera opening, flow
 * operators chosen in collect by kind, a lock-guarded list of surface entries, a lazily read
 * backend registry, reflective instance-creator selection, AES and AES-SIV key parameter builders,
 * emoji glyph checks, action mode callbacks and span-aware deletion.
 */
package app.support

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.BaseBundle
import android.os.Build
import android.os.Trace
import android.preference.PreferenceManager
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.EditText

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import actionmode.SupportActionMode
import app.builders.MultiBuilder
import emoji.EmojiEntry
import menuwrap.CompatMenu
import menuwrap.MenuWrapper
import stabilization.StabilizationMode
import supplier.IndexedSupplier

import c0.m0_2
import c0.q0_2

import i0.h2_2

import app.support.b0_2
import app.support.c0_2
import app.support.d0_2
import app.support.h0_2
import app.support.l0_2
import app.support.z_2

import n5.z1_2

import o0.q2_2
import o0.t2_2
import o0.x0_2

import r7.t0_2

/**
 * The interface methods (a, e, f, collect, get, d) share one object, so whether a call is
 * meaningful depends on the kind and on the slot contents the chosen constructor left behind.
 */
class ConfigHelper : h0_2, m4.b_2<Any>, l5.c_2, Flow<Any?>, w.e_2 {
    /**
     * Fixed at construction. collect, get, toString and setKeySize branch on it, and any value
     * without its own branch falls through to those methods' default case.
     */
    val kind: Int
    /**
     * Mutable because setKeySize and getBackendFactory write the slots after construction. Most
     * constructors fill both slots, but the flag-only constructor leaves both null.
     */
    var first: Any? = null
    var second: Any? = null

    /**
     * The parameter order puts second before first, unlike the other multi-argument constructors.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * The flag is not stored and both slots stay null. This suits the key parameter builders:
     * buildKeyParameters throws "Key size is not set" until setKeySize has written first.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Leaves second null explicitly, for roles that need only one value.
     */
    constructor(first: Any?, kind: Int) {
        this.kind = kind
        this.second = null
        this.first = first
    }

    /**
     * The flag is not stored. It only separates this signature from the three-argument general
     * constructor.
     */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Kind 11 starts from copies of the registry's two maps. Later calls to
     * registerPrimitiveConstructor or registerPrimitiveWrapper on this object therefore change
     * only the copies.
     */
    constructor(registry: c0_2) {
        this.kind = 11
        this.first = HashMap(registry.a)
        this.second = HashMap(registry.b)
    }

    /**
     * Kind 8 stores the keyset name in second and a SharedPreferences editor in first. A null
     * keyset name is rejected before anything else is touched.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        this.kind = 8
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        this.second = keysetName
        // The application context is used instead of the given context. A null prefFileName
        // selects the default shared preferences, and otherwise the named file is opened in
        // private mode.
        context.applicationContext.let { applicationContext ->
            this.first = if (prefFileName == null) PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            else applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit()
        }
    }

    /**
     * Kind 4 pairs a config with an optional listener, which may be null.
     */
    constructor(config: b0.l_2, listener: b0.q_2?) {
        this.kind = 4
        this.first = config
        this.second = listener
    }

    /**
     * Kind 20: collect later runs the flow in first through a wrapper built with the function in
     * second.
     */
    constructor(flow: Flow<Any?>, function: Function2<Any?, Any?, Any?>) {
        this.kind = 20
        this.first = flow
        this.second = function
    }

    /**
     * Kind 3: openCamera takes the CameraManager from the provider in first and its executor or
     * handler from the thread holder in second.
     */
    constructor(cameraManager: o6.a_2<*>, threads: e0.o_2) {
        this.kind = 3
        this.first = cameraManager
        this.second = threads
    }

    /**
     * The config argument is not stored. first holds the builder that destroyActionMode and
     * prepareActionMode read, and second holds the glyph checker that hasGlyph casts back.
     */
    constructor(wrapper: MultiBuilder, config: IndexedSupplier, glyphChecker: s2.d_2) {
        this.kind = 24
        this.first = wrapper
        this.second = glyphChecker
    }

    /**
     * Kind 7: second holds a reusable flags object starting at a = 0. findViewWithinBounds
     * overwrites its bounds and flags on every child it visits.
     */
    constructor(callback: h3.v_2) {
        this.kind = 7
        this.first = callback
        this.second = h3.o0_2().also { flags -> flags.a = 0 }
    }

    /**
     * The kind alone decides the initial slot contents. Unlisted kinds receive the two fixed
     * values in the else branch.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Empty registries used by registerPrimitiveConstructor (first) and
            // registerPrimitiveWrapper (second).
            11 -> {
                this.first = HashMap<Any?, Any?>()
                this.second = HashMap<Any?, Any?>()
            }

            // A lock paired with an insertion-ordered map, so iteration follows the order of
            // insertion.
            15 -> {
                this.first = ReentrantLock()
                this.second = LinkedHashMap<Any?, Any?>()
            }

            // first is a plain object used only as the monitor for a, e and f. second is the
            // surface entry list those methods guard.
            28 -> {
                this.first = Any()
                this.second = ArrayList<w.f_2>()
            }

            // Both lookups are cast to nullable types, so either slot can be null when the lookup
            // returns nothing.
            29 -> {
                this.first = v0.a_2.a_3.b(ImageCaptureFailedForSpecificCombinationQuirk::class.java) as ImageCaptureFailedForSpecificCombinationQuirk?
                this.second = v0.a_2.a_3.b(PreviewGreenTintQuirk::class.java) as PreviewGreenTintQuirk?
            }

            else -> {
                this.first = q6.t_2.x
                this.second = q6.s_2.x
            }
        }
    }

    /**
     * Kind 26 attaches a text watcher to the field and swaps in a shared editable factory. The
     * watcher is kept in second.
     */
    constructor(editText: EditText) {
        this.kind = 26
        this.first = editText
        val textWatcher = u2.h_2(editText)
        this.second = textWatcher
        editText.addTextChangedListener(textWatcher)
        // Double-checked lazy creation. The second null check inside the lock stops two threads
        // that both saw null from each creating and publishing a factory.
        if (u2.a_2.b == null) {
            synchronized(u2.a_2.a) {
                if (u2.a_2.b == null) {
                    val factory = u2.a_2()
                    // The class is loaded with initialize set to false. Any failure is swallowed,
                    // so the factory is still published, just without the class reference.
                    try {
                        u2.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            u2.a_2::class.java.classLoader,
                        )
                    } catch (ignored: Throwable) {
                    }
                    u2.a_2.b = factory
                }
            }
        }
        // Runs only after the shared factory exists, so every field after the first reuses the
        // same instance.
        editText.setEditableFactory(u2.a_2.b)
    }

    /**
     * For kind 28, every entry's callback c (when present) is invoked with the entry's key and
     * null, and then b.a() is called on its surface. The list is then cleared, so a second call
     * does nothing until e adds more entries.
     */
    override fun a() {
        synchronized(this.first!!) {
            for (surfaceEntry in this.second as ArrayList<w.f_2>) {
                surfaceEntry.c?.c(surfaceEntry.a, null)
                surfaceEntry.b.a()
            }
            (this.second as ArrayList<*>).clear()
        }
    }

    /**
     * Dispatches on kind. Every branch forwards values to the caller's collector, and they differ
     * only in the work done before, after or around the upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            17 -> {
                // Invokes the action with the failure, or with null once the upstream completed.
                val action = this.second as suspend FlowCollector<Any?>.(Throwable?) -> Unit
                // If the upstream throws, the failure is first passed with the action to r7.i0_2.c
                // and then rethrown, so the code that runs the action on completion is skipped.
                try {
                    (this.first as Flow<Any?>).collect(collector)
                } catch (e: Throwable) {
                    r7.i0_2.c(t0_2(e), action, e)
                    throw e
                }
                // Runs only after normal completion. The action receives null through a wrapper
                // built from the collector and the current coroutine context, and the wrapper is
                // released in finally even if the action throws.
                val safeCollector = s7.r(collector, coroutineContext)
                try {
                    safeCollector.action(null)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }

            // If the action throws, the wrapper is still released, but the upstream flow in second
            // is never collected.
            18 -> {
                // Runs the action before collecting the upstream.
                val safeCollector = s7.r(collector, coroutineContext)
                try {
                    val action = this.first as suspend FlowCollector<Any?>.() -> Unit
                    safeCollector.action()
                } finally {
                    safeCollector.releaseIntercepted()
                }
                (this.second as Flow<Any?>).collect(collector)
            }

            // r7.i0_2.f collects the upstream held in first. A null result means no failure was
            // returned, and the handler is skipped.
            19 -> {
                // Hands an upstream failure to the handler.
                val cause = r7.i0_2.f(this.first as ConfigHelper, collector)
                if (cause != null) {
                    val handler = this.second as suspend FlowCollector<Any?>.(Throwable) -> Unit
                    collector.handler(cause)
                }
            }

            20 -> {
                (this.first as Flow<Any?>).collect(
                    r7.q_2(kotlin.jvm.internal.q_2(), collector, this.second as Function2<Any?, Any?, Any?>)
                )
            }

            // The abort is compared by identity with the collector built here. Only its own abort
            // is absorbed, after o7.z_2.h is called with the current context. Any abort raised by
            // a different collector is rethrown unchanged.
            21 -> {
                // Stops quietly when the abort was raised by this collector.
                val ownedCollector = q0_2(2, this.second as c0.b_2, collector)
                try {
                    (this.first as ConfigHelper).collect(ownedCollector)
                } catch (a: s7.a_2) {
                    if (a.x !== ownedCollector) {
                        throw a
                    }
                    o7.z_2.h(coroutineContext)
                }
            }

            else -> (this.first as Flow<Any?>).collect(q0_2(4, collector, this.second as m0_2))
        }
    }

    /**
     * Chooses the implementation by input length. A 64-byte input goes to the object in first, and
     * a 65-byte input goes to the one in second. outputLength is passed through unchanged.
     */
    @Throws(GeneralSecurityException::class)
    override fun d(input: ByteArray, outputLength: Int): ByteArray {
        if (input.size <= 64) {
            return (this.first as m5.a_2).d(input, outputLength)
        }
        return (this.second as m5.b_2).d(input, outputLength)
    }

    /**
     * Appends under the monitor in first. No duplicate check is made, so the same surface can
     * appear in several entries.
     */
    override fun e(
        key: Int,
        deferrableSurface: x0_2,
        surfaceCallback: f0.b_2?,
    ) {
        synchronized(this.first!!) {
            (this.second as ArrayList<w.f_2>).add(
                w.f_2(
                    key,
                    deferrableSurface,
                    surfaceCallback,
                )
            )
        }
    }

    /**
     * Entries are matched by equality and are not removed. A surface registered twice therefore
     * has a() called twice, once per matching entry.
     */
    override fun f(deferrableSurface: x0_2) {
        synchronized(this.first!!) {
            for (surfaceEntry in this.second as ArrayList<w.f_2>) {
                if (surfaceEntry.b == deferrableSurface) {
                    deferrableSurface.a()
                }
            }
        }
    }

    /**
     * Both slots must be set. A missing size throws before the variant is checked, so a builder
     * missing both reports only the size.
     */
    @Throws(GeneralSecurityException::class)
    fun buildKeyParameters(): a5.v_2 {
        return a5.v_2(
            this.first as Int? ?: throw GeneralSecurityException("Key size is not set"),
            this.second as a5.k_2? ?: throw GeneralSecurityException("Variant is not set"),
        )
    }

    /**
     * Kind 13 builds from a context and a supplier's value. Every other kind assumes first is a
     * provider and also passes the provider in second on unevaluated.
     */
    override fun get(): Any {
        return when (this.kind) {
            13 -> l4.e_2(
                (this.first as m4.c_2).y as Context,
                (this.second as a0.g_2).get() as a5.m_2,
            )

            else -> r4.j(
                IndexedSupplier(24),
                IndexedSupplier(23),
                r4.a_2.f,
                (this.first as o6.a_2<*>).get() as r4.l_2,
                this.second as o6.a_2<*>,
            )
        }
    }

    /**
     * Same contract as buildKeyParameters, but for the AES-SIV parameter type that setKeySize's
     * non-kind-1 branch feeds.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesSivKeyParameters(): f5.d_2 {
        return f5.d_2(
            this.first as Int? ?: throw GeneralSecurityException("Key size is not set"),
            this.second as f5.c_2? ?: throw GeneralSecurityException("Variant is not set"),
        )
    }

    /**
     * Works in two passes. Use cases already attached are turned back into surface specs with
     * their existing stream specs. Then, if there are new primary use cases, the camera's
     * combination query picks stream specs for them alongside those attached surfaces. The result
     * holds the maximum supported frame rate and the stream specs for both groups.
     */
    fun resolveSurfaceCombination(
        format: Int,
        cameraInfo: o0.c0_2,
        primaryUseCaseList: ArrayList<h2_2>,
        onetimeAttachedUseCases: ArrayList<h2_2>,
        cameraConfig: o0.w_2,
        targetHighSpeedFpsRange: Range<Int>,
        enableFeatureCombo: Boolean,
    ): u0.i_2 {
        // These specs become the fixed attached surfaces that the new use cases must fit beside.
        val onetimeSupportedStreams = ArrayList<o0.e_2>()
        val cameraId = cameraInfo.d()
        val attachedSpecToUseCaseMap = LinkedHashMap<h2_2, o0.n_2>()
        val useCaseToAttachedSpecMap = LinkedHashMap<o0.e_2, h2_2>()
        for (surfaceEntry in onetimeAttachedUseCases) {
            val streamSpec = surfaceEntry.i
                ?: throw IllegalArgumentException("Attached stream spec cannot be null for already attached use cases.")
            // second must hold the combination query. A null slot fails with IllegalStateException
            // before any camera lookup.
            val combinationQuery = this.second as t.p_2?
                ?: throw IllegalStateException("Required value was null.")
            val imageFormat = surfaceEntry.h.o()
            val resolution = surfaceEntry.c()
                ?: throw IllegalArgumentException("Attached surface resolution cannot be null for already attached use cases.")
            val streamUseCase = surfaceEntry.h.y()
            // The camera id is checked first, and the map is then read under the query's own lock.
            // A missing entry throws IllegalArgumentException with the same message either way.
            u1.d_2.b(
                (combinationQuery.d as Map<*, *>).containsKey(cameraId),
                "No such camera id in supported combination list: $cameraId"
            )
            val surfaceCombination = synchronized(combinationQuery.c) {
                (combinationQuery.d as Map<*, *>)[cameraId] as t.l0_2?
            } ?: throw IllegalArgumentException("No such camera id in supported combination list: $cameraId")
            val surfaceConfig = surfaceCombination.q(format, imageFormat, resolution, streamUseCase)
            val outputFormat = surfaceEntry.h.o()
            val outputSize = surfaceEntry.c()!!
            val dynamicRange = streamSpec.c
            // An entry of type c1.e_2 contributes the dynamic range of each child in r.x. Any
            // other entry contributes only its own.
            val dynamicRanges = ArrayList<i0.c0_2>().apply {
                if (surfaceEntry is c1.e_2) {
                    for (child in surfaceEntry.r.x as HashSet<h2_2>) {
                        this.add(child.h.z())
                    }
                } else {
                    this.add(surfaceEntry.h.z())
                }
            }
            val implementationOptions = streamSpec.f
            // Missing options fall back to session type 0, the o0.n_2.h frame range and non-strict
            // fps. A null frame range still throws.
            val sessionType = surfaceEntry.h.a(UseCaseConfig.B, 0) as Int
            val targetFrameRate = surfaceEntry.h.a(UseCaseConfig.C, o0.n_2.h) as Range<Int>?
                ?: throw IllegalArgumentException("Required value was null.")
            val strictFpsRequired = surfaceEntry.h.a(UseCaseConfig.D, false) as Boolean
            val surfaceSpec = o0.e_2(
                surfaceConfig,
                outputFormat,
                outputSize,
                dynamicRange,
                dynamicRanges,
                implementationOptions,
                sessionType,
                targetFrameRate,
                strictFpsRequired,
                surfaceEntry.h.D(surfaceEntry.c()!!),
            )
            // The spec is recorded in both directions so results keyed by surface spec can later
            // be mapped back to their use case.
            onetimeSupportedStreams.add(surfaceSpec)
            useCaseToAttachedSpecMap[surfaceSpec] = surfaceEntry
            attachedSpecToUseCaseMap[surfaceEntry] = streamSpec
        }
        // pair.first maps attached use cases to their current stream specs and is merged into the
        // return value. pair.second maps the surface specs back to those use cases.
        val pair = Pair(attachedSpecToUseCaseMap, useCaseToAttachedSpecMap)
        val attachedSurfaceToUseCase: Map<o0.e_2, h2_2> = pair.second
        val resolutionsMap = u0.f_2.w(
            primaryUseCaseList,
            cameraConfig.a(o0.w_2.c, t2_2.a) as t2_2,
            this.first as t.v_2,
            targetHighSpeedFpsRange,
        )
        val searchCameraId = cameraInfo.d()
        val suggestedStreamSpecs = LinkedHashMap<Any?, Any?>()
        val maxSupportedFrameRate: Int
        // With no primary use cases the search is skipped entirely. The result then has
        // Int.MAX_VALUE as the frame rate and only the attached specs.
        if (primaryUseCaseList.isNotEmpty()) {
            val configToUseCase = LinkedHashMap<q2_2, h2_2>()
            var configToSupportedSizes: MutableMap<q2_2, List<Size>> = LinkedHashMap()
            var sensorRect: Rect? = null
            // A NullPointerException from reading the sensor rect is tolerated. The helper is then
            // built with null instead of a converted rect.
            try {
                sensorRect = cameraInfo.n()
            } catch (ignored: NullPointerException) {
            }
            val viewportHelper = a5.m_2(cameraInfo, if (sensorRect != null) r0.f_2.f(sensorRect) else null)
            // Every primary use case must have an entry in resolutionsMap, or the loop throws.
            // Each merged config is keyed back to its use case and to its list of supported sizes.
            for (useCase in primaryUseCaseList) {
                val resolution = (resolutionsMap[useCase]
                    ?: throw IllegalArgumentException("Required value was null.")) as u0.e_2
                val mergedConfig = useCase.p(cameraInfo, resolution.a, resolution.b)
                configToUseCase[mergedConfig] = useCase
                configToSupportedSizes[mergedConfig] = viewportHelper.D(mergedConfig)
            }
            val stabilizationMode = a.a_2.z(primaryUseCaseList, f2.e_2(7, resolutionsMap, cameraInfo))
            val combinationQuery = this.second as t.p_2?
                ?: throw IllegalStateException("Required value was null.")
            val sortedSurfaces = ArrayList(attachedSurfaceToUseCase.keys)
            val hasVideoCapture = a.a_2.j(primaryUseCaseList)
            u1.d_2.b(
                (combinationQuery.d as Map<*, *>).containsKey(searchCameraId),
                "No such camera id in supported combination list: $searchCameraId"
            )
            val cameraCombination = synchronized(combinationQuery.c) {
                (combinationQuery.d as Map<*, *>)[searchCameraId] as t.l0_2?
            } ?: throw IllegalArgumentException("No such camera id in supported combination list: $searchCameraId")
            // The display info is recomputed under its own lock before the preview size is read
            // from it below.
            val displayInfo = cameraCombination.y_3
            synchronized(displayInfo.c) {
                displayInfo.f = displayInfo.a()
            }
            // When v_3 exists, only its preview size is replaced by the fresh value from y_3. The
            // other eight fields are copied from m().
            if (cameraCombination.v_3 == null) {
                cameraCombination.c()
            } else {
                val previewSize = cameraCombination.y_3.c()
                cameraCombination.v_3 = o0.o_2(
                    cameraCombination.m().a,
                    cameraCombination.m().b,
                    previewSize,
                    cameraCombination.m().d,
                    cameraCombination.m().e,
                    cameraCombination.m().f,
                    cameraCombination.m().g,
                    cameraCombination.m().h,
                    cameraCombination.m().i,
                )
            }
            // A session type of 1 counts as high-speed. For example, [1, 1] is accepted as
            // high-speed, [1, 1, 0] throws, and [0, 0] takes the normal path.
            val sessionTypes = sortedSurfaces.map { it.g } +
                configToSupportedSizes.keys.map { it.a(UseCaseConfig.B, 0) as Int }
            val isConstrainedHighSpeed = sessionTypes.any { it == 1 }
            if (isConstrainedHighSpeed && !sessionTypes.all { it == 1 }) {
                throw IllegalArgumentException("All sessionTypes should be high-speed when any of them is high-speed")
            }
            // In high-speed mode, each config's size list is narrowed to the sizes that survive
            // z.c_2.a over all lists and also appear in the resolver's e list.
            if (isConstrainedHighSpeed) {
                val highSpeedResolver = cameraCombination.C
                val commonSizes = (z.c_2.a(configToSupportedSizes.values.toList()) as Iterable<*>).filter {
                    (highSpeedResolver.e.value as List<*>).contains(it as Size)
                }
                configToSupportedSizes = configToSupportedSizes.mapValuesTo(LinkedHashMap()) { entry ->
                    entry.value.filter { commonSizes.contains(it) }
                }
            }
            // Distinct priorities are sorted and reversed into descending order, and config
            // indices are then grouped by priority. For configs with priorities [1, 3, 1], the
            // priorities become [3, 1] and the indices become [1, 0, 2].
            val sortedUseCaseConfigs = configToSupportedSizes.keys.toList()
            val sortedUseCaseConfigIndices = ArrayList<Int>()
            val priorities = ArrayList<Int>()
            for (config in sortedUseCaseConfigs) {
                val priority = config.a(UseCaseConfig.A, 0) as Int
                if (!priorities.contains(priority)) {
                    priorities.add(priority)
                }
            }
            if (priorities.size > 1) {
                Collections.sort(priorities)
            }
            // Highest priority first
            Collections.reverse(priorities)
            for (priority in priorities) {
                for (config in sortedUseCaseConfigs) {
                    if (priority == config.a(UseCaseConfig.A, 0) as Int) {
                        sortedUseCaseConfigIndices.add(sortedUseCaseConfigs.indexOf(config))
                    }
                }
            }
            val resolvedDynamicRanges = cameraCombination.B.c(sortedSurfaces, sortedUseCaseConfigs, sortedUseCaseConfigIndices)
            if (e0.j.s("CXCP")) {
                resolvedDynamicRanges.toString()
            }
            // Ultra HDR is requested if any attached surface or new config uses the JPEG_R format.
            val hasUltraHdr = sortedSurfaces.any { it.b == ImageFormat.JPEG_R } ||
                configToSupportedSizes.keys.any { it.o() == ImageFormat.JPEG_R }
            // Every attached surface and every new config must agree on strict fps, or an
            // IllegalStateException is thrown. For example, [true, false] throws. With no surfaces
            // and no configs the value defaults to false.
            var isStrictFpsRequired: Boolean? = null
            for (surfaceSpec in sortedSurfaces) {
                val strict = surfaceSpec.i
                if (isStrictFpsRequired != null && isStrictFpsRequired != strict) {
                    throw IllegalStateException("All isStrictFpsRequired should be the same")
                }
                isStrictFpsRequired = strict
            }
            for (config in sortedUseCaseConfigs) {
                val strict = config.a(UseCaseConfig.D, false) as Boolean
                if (isStrictFpsRequired != null && isStrictFpsRequired != strict) {
                    throw IllegalStateException("All isStrictFpsRequired should be the same")
                }
                isStrictFpsRequired = strict
            }
            val strictFpsRequired = isStrictFpsRequired ?: false
            // The suggested range is folded through t.l0_2.o, starting from o0.n_2.h. Attached
            // surfaces are applied first, then new configs in descending priority order.
            var suggestedFrameRateRange: Range<Int> = o0.n_2.h
            for (surfaceSpec in sortedSurfaces) {
                suggestedFrameRateRange = t.l0_2.o(surfaceSpec.h, suggestedFrameRateRange, strictFpsRequired)
            }
            for (useCaseConfigIndex in sortedUseCaseConfigIndices) {
                val useCaseConfig = sortedUseCaseConfigs[useCaseConfigIndex]
                val range = useCaseConfig.a(UseCaseConfig.C, o0.n_2.h) as Range<Int>?
                suggestedFrameRateRange = t.l0_2.o(range!!, suggestedFrameRateRange, strictFpsRequired)
            }
            val isPreviewStabilizationOn = stabilizationMode == StabilizationMode.PREVIEW
            e0.j.s("CXCP")
            val previewStabilizationSupported = cameraCombination.t_3
            // Unsupported preview stabilization is an error only when feature combination is
            // enabled. Otherwise the request proceeds.
            if (isPreviewStabilizationOn && !previewStabilizationSupported && enableFeatureCombo) {
                throw IllegalArgumentException("Preview stabilization is not supported by the camera.")
            }
            // 10 is required if any resolved dynamic range has b equal to 10, and 8 otherwise.
            val requiredMaxBitDepth = if (resolvedDynamicRanges.values.any { (it as i0.c0_2).b == 10 }) 10 else 8
            val featureSettings = t.j0_2(
                format,
                requiredMaxBitDepth,
                hasVideoCapture,
                stabilizationMode,
                hasUltraHdr,
                isConstrainedHighSpeed,
                enableFeatureCombo,
                false,
                suggestedFrameRateRange,
                strictFpsRequired,
            )
            cameraCombination.t(featureSettings)
            val dynamicRangeValues = resolvedDynamicRanges.values
            // Counts the requested features. With two or more, only the combination query is used.
            // With exactly one, the plain search runs first. For example, a 60 fps upper bound
            // plus Ultra HDR gives 2 and selects WITH_FEATURE_COMBO, while stabilization ON alone
            // gives 1.
            val resolveStrategy = if (!enableFeatureCombo) {
                t.i0_2.WITHOUT_FEATURE_COMBO
            } else {
                // Counts the requested features that need a feature combination query
                var requestedFeatures = if (dynamicRangeValues.contains(i0.c0_2.e)) 1 else 0
                if (suggestedFrameRateRange.upper == 60) {
                    requestedFeatures++
                }
                if (stabilizationMode == StabilizationMode.ON || stabilizationMode == StabilizationMode.PREVIEW) {
                    requestedFeatures++
                }
                if (hasUltraHdr) {
                    requestedFeatures++
                }
                if (requestedFeatures > 1) {
                    t.i0_2.WITH_FEATURE_COMBO
                } else if (requestedFeatures == 1) {
                    t.i0_2.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT
                } else {
                    t.i0_2.WITHOUT_FEATURE_COMBO
                }
            }
            if (e0.j.s("CXCP")) {
                Objects.toString(resolveStrategy)
            }
            // Each branch derives its settings from featureSettings through t.j0_2.a and applies
            // them with t before searching, so the camera combination always holds the settings of
            // the search that actually ran.
            val bestSpecs = when (resolveStrategy) {
                t.i0_2.WITHOUT_FEATURE_COMBO -> {
                    val settings = t.j0_2.a(featureSettings, false, null, 895)
                    cameraCombination.t(settings)
                    cameraCombination.p(settings, sortedSurfaces, configToSupportedSizes, sortedUseCaseConfigs, sortedUseCaseConfigIndices, resolvedDynamicRanges)
                }

                t.i0_2.WITH_FEATURE_COMBO -> {
                    val settings = t.j0_2.a(featureSettings, true, suggestedFrameRateRange, 639)
                    cameraCombination.t(settings)
                    cameraCombination.p(settings, sortedSurfaces, configToSupportedSizes, sortedUseCaseConfigs, sortedUseCaseConfigIndices, resolvedDynamicRanges)
                }

                // Only an IllegalArgumentException from the first attempt triggers the retry with
                // the combination flag set. Other exceptions propagate, and so does any failure of
                // the retry.
                t.i0_2.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT -> {
                    try {
                        val settings = t.j0_2.a(featureSettings, false, null, 895)
                        cameraCombination.t(settings)
                        cameraCombination.p(settings, sortedSurfaces, configToSupportedSizes, sortedUseCaseConfigs, sortedUseCaseConfigIndices, resolvedDynamicRanges)
                    } catch (e: IllegalArgumentException) {
                        e0.j.s("CXCP")
                        val settings = t.j0_2.a(featureSettings, true, null, 895)
                        cameraCombination.t(settings)
                        cameraCombination.p(settings, sortedSurfaces, configToSupportedSizes, sortedUseCaseConfigs, sortedUseCaseConfigIndices, resolvedDynamicRanges)
                    }
                }
            }
            val specsByConfig = bestSpecs.a
            val specsBySurface = bestSpecs.b
            maxSupportedFrameRate = bestSpecs.c
            // Every new use case must appear in the search result, or an IllegalArgumentException
            // is thrown.
            for ((config, useCase) in configToUseCase) {
                suggestedStreamSpecs[useCase] = specsByConfig[config]
                    ?: throw IllegalArgumentException("Required value was null.")
            }
            // Results for surface specs that are not in the attached map are ignored. The others
            // are stored under their attached use case.
            for ((surfaceSpec, streamSpec) in specsBySurface) {
                if (attachedSurfaceToUseCase.containsKey(surfaceSpec)) {
                    suggestedStreamSpecs[attachedSurfaceToUseCase[surfaceSpec]
                        ?: throw IllegalArgumentException("Required value was null.")] = streamSpec
                }
            }
        } else {
            maxSupportedFrameRate = Int.MAX_VALUE
        }
        // Map plus keeps the right-hand value on a clash, so a newly suggested spec for an
        // attached use case replaces its previous stream spec.
        return u0.i_2(maxSupportedFrameRate, (pair.first as Map<Any?, Any?>) + suggestedStreamSpecs)
    }

    /**
     * Visits children from fromIndex toward toIndex, stopping before toIndex. For example, 0 to 3
     * visits 0, 1, 2, and 3 to -1 visits 3, 2, 1, 0. Equal indices visit nothing and return null.
     * Orientation 0 uses left and right edges, and any other value uses top and bottom.
     */
    fun findViewWithinBounds(fromIndex: Int, toIndex: Int, preferredBoundFlags: Int, acceptableBoundFlags: Int): View? {
        val boundFlags = this.second as h3.o0_2
        val callback = this.first as h3.v_2
        val parentStart = when (callback.a) {
            0 -> callback.b.s()
            else -> callback.b.u()
        }
        val parentEnd = when (callback.a) {
            0 -> callback.b.f - callback.b.t()
            else -> callback.b.g - callback.b.r()
        }
        val next = if (toIndex > fromIndex) 1 else -1
        var acceptableMatch: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.b.o(index)
            // Child extents are widened by the insets in the layout params' a rect and by the
            // margins, so they cover the space the child occupies in the parent.
            val childStart = when (callback.a) {
                0 -> {
                    val layoutParams = child.layoutParams as h3.x_2
                    child.left - (child.layoutParams as h3.x_2).a.left - layoutParams.leftMargin
                }

                else -> {
                    val layoutParams = child.layoutParams as h3.x_2
                    child.top - (child.layoutParams as h3.x_2).a.top - layoutParams.topMargin
                }
            }
            val childEnd = when (callback.a) {
                0 -> {
                    val layoutParams = child.layoutParams as h3.x_2
                    child.right + (child.layoutParams as h3.x_2).a.right + layoutParams.rightMargin
                }

                else -> {
                    val layoutParams = child.layoutParams as h3.x_2
                    child.bottom + (child.layoutParams as h3.x_2).a.bottom + layoutParams.bottomMargin
                }
            }
            boundFlags.b = parentStart
            boundFlags.c = parentEnd
            boundFlags.d = childStart
            boundFlags.e = childEnd
            // The first child that satisfies the preferred flags is returned at once. Zero flags
            // skip a check entirely.
            if (preferredBoundFlags != 0) {
                boundFlags.a = preferredBoundFlags
                if (boundFlags.a()) {
                    return child
                }
            }
            // An acceptable match is overwritten by later matches, so the last one visited is
            // returned when no preferred match exists.
            if (acceptableBoundFlags != 0) {
                boundFlags.a = acceptableBoundFlags
                if (boundFlags.a()) {
                    acceptableMatch = child
                }
            }
            index += next
        }
        return acceptableMatch
    }

    /**
     * Looks the enum up in first. Unmapped values throw instead of returning null.
     */
    @Throws(GeneralSecurityException::class)
    fun toProtoEnum(e: Enum<*>): Any {
        return (this.first as Map<*, *>)[e]
            ?: throw GeneralSecurityException("Unable to convert proto enum: $e")
    }

    /**
     * The name map is built on the first call only and cached in second. It is cached even when
     * empty, so missing metadata is not read again.
     */
    fun getBackendFactory(name: String): CctBackendFactory? {
        if (this.second as Map<*, *>? == null) {
            val context = this.first as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Without GET_META_DATA, metaData would be null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val map: Map<*, *>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                map = Collections.EMPTY_MAP
            } else {
                val backendNames = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only String values under keys starting with "backend:" count. A value "a, b"
                    // under key "backend:Foo" maps both "a" and "b" to "Foo". Blank parts are
                    // dropped.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val trim = part.trim()
                            if (trim.isNotEmpty()) {
                                backendNames[trim] = key.substring(8)
                            }
                        }
                    }
                }
                map = backendNames
            }
            this.second = map
        }
        // An unknown name returns null. A failed load or instantiation is logged and also returns
        // null. A class that is not a CctBackendFactory makes asSubclass throw, and that exception
        // is not caught here.
        val className = (this.second as Map<*, *>)[name] as String? ?: return null
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Tries strategies in a fixed order and returns the first result: EnumSet or EnumMap, the
     * no-arg constructor, default collection and map types, then direct instantiation. An error
     * creator is returned when the access filter, the type or allowUnsafe rules out each route.
     */
    fun createConstructor(
        typeToken: z5.a_2<*>,
        allowUnsafe: Boolean,
    ): u5.n_2<*> {
        val type: Type = typeToken.b
        val rawType: Class<*> = typeToken.a
        if ((this.first as HashMap<*, *>)[type] != null) {
            throw ClassCastException()
        }
        if ((this.first as HashMap<*, *>)[rawType] != null) {
            throw ClassCastException()
        }
        // EnumSet subclasses and exactly EnumMap get dedicated creators built from the full type,
        // since the element or key type is needed.
        val specialConstructor: u5.a_2? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            u5.a_2(type, 0)
        } else if (rawType == EnumMap::class.java) {
            u5.a_2(type, 1)
        } else null
        if (specialConstructor != null) {
            return specialConstructor
        }
        val filterResult = u5.g_2.e(this.second as ArrayList<*>)
        var creator: u5.n_2<*>? = null
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (ignored: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                // Unless the filter result is ALLOW, the constructor must pass the u5.q_2.a.a
                // check. Under BLOCK_ALL it must also be public, or the error creator is returned.
                if (filterResult != s5.y_2.ALLOW && (
                            !u5.q_2.a.a(null, declaredConstructor)
                                    || filterResult == s5.y_2.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.modifiers))) {
                    creator = io.sentry.flutter.a_2(
                        "Unable to invoke no-args constructor of " + rawType + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.",
                        2
                    )
                } else {
                    var str: String? = null
                    // Only ALLOW attempts setAccessible. If that fails, the message becomes an
                    // error creator instead of the constructor-based one.
                    if (filterResult == s5.y_2.ALLOW) {
                        try {
                            declaredConstructor.isAccessible = true
                        } catch (e: Exception) {
                            str = "Failed making constructor '" + x5.c_2.b(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.message + x5.c_2.e(
                                e
                            )
                        }
                    }
                    creator = if (str != null) {
                        io.sentry.flutter.a_2(str, 3)
                    } else {
                        o0.m0_2(declaredConstructor, 9)
                    }
                }
            }
        }

        // Any creator, including an error creator, ends the search here, so the collection
        // defaults are not tried for classes with a no-arg constructor.
        creator?.let { return it }

        // Falls back to the built-in collection and map constructors.
        var collectionCreator: r4.f_2? = null
        // A default is picked when the declared type is a supertype of the concrete one, checked
        // in order. List and Collection get ArrayList, Set gets LinkedHashSet, SortedSet gets
        // TreeSet, and Queue gets ArrayDeque.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            if (rawType.isAssignableFrom(ArrayList::class.java)) {
                collectionCreator = r4.f_2(13)
            } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
                collectionCreator = r4.f_2(14)
            } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
                collectionCreator = r4.f_2(15)
            } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
                collectionCreator = r4.f_2(16)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // u5.m_2 is used only for raw or unparameterized maps, or maps whose first type
            // argument is String. Map<Int, Int> falls to LinkedHashMap. SortedMap gets TreeMap,
            // ConcurrentMap gets ConcurrentHashMap, and ConcurrentNavigableMap gets
            // ConcurrentSkipListMap.
            if (rawType.isAssignableFrom(u5.m_2::class.java) && (type !is ParameterizedType || (type.actualTypeArguments.isNotEmpty() && u5.g_2.g(type.actualTypeArguments[0]) == String::class.java))) {
                collectionCreator = r4.f_2(8)
            } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                collectionCreator = r4.f_2(9)
            } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                collectionCreator = r4.f_2(10)
            } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                collectionCreator = r4.f_2(11)
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                collectionCreator = r4.f_2(12)
            }
        }

        collectionCreator?.let { return it }

        describeInstantiationProblem(rawType)?.let {
            return io.sentry.flutter.a_2(it, 1)
        }

        // Interfaces and abstract classes were already reported above. Beyond that, direct
        // instantiation needs both allowUnsafe and an ALLOW filter result.
        if (!allowUnsafe) {
            return io.sentry.flutter.a_2(
                "Unable to create instance of " + rawType + "; Register an InstanceCreator or a TypeAdapter for this type.",
                4
            )
        }

        if (filterResult != s5.y_2.ALLOW) {
            return io.sentry.flutter.a_2(
                "Unable to create instance of " + rawType + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.",
                5
            )
        }
        return o0.m0_2(rawType, 10)
    }

    /**
     * The answer is cached in metadata.c, where 0 means unchecked, 1 means no glyph and 2 means
     * glyph. Only the first call per entry builds the text and queries the checker.
     */
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: EmojiEntry): Boolean {
        if (metadata.c == 0) {
            val glyphChecker = this.second as s2.g_2
            val metadataItem = metadata.b()
            val offset = metadataItem.a(8)
            if (offset != 0) {
                (metadataItem.T as ByteBuffer).getShort(offset + metadataItem.x)
            }
            val defaultChecker = glyphChecker as s2.d_2
            // One shared builder is created on first use and cleared before each check. It
            // collects the characters from start up to, but not including, end.
            val builderHolder = s2.d_2.b
            if (builderHolder.get() == null) {
                builderHolder.set(StringBuilder())
            }
            val builder = builderHolder.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            metadata.c = if (defaultChecker.a.hasGlyph(builder.toString())) 2 else 1
        }
        return metadata.c == 2
    }

    /**
     * Notifies the wrapped callback first. Then any pending runnable is removed, any running
     * animator is replaced by a new one on d0 with a completion listener, and c0 is cleared before
     * insets are requested and x() runs.
     */
    fun destroyActionMode(mode: SupportActionMode) {
        val wrapper = this.first as MultiBuilder
        (wrapper.primary as ActionMode.Callback).onDestroyActionMode(wrapper.getOrCreateActionMode(mode))
        val delegate = this.second as i.s_2
        if (delegate.e0 != null) {
            delegate.V.decorView.removeCallbacks(delegate.f0)
        }
        if (delegate.d0 != null) {
            delegate.g0?.b()
            val animator = v1.q0_2.a(delegate.d0)
            animator.a(0.0f)
            delegate.g0 = animator
            animator.d(i.k_2(this, 2))
        }
        delegate.c0 = null
        delegate.j0.requestApplyInsets()
        delegate.x()
    }

    /**
     * Requests insets before delegating, then passes the wrapped action mode and a wrapped menu to
     * the callback.
     */
    fun prepareActionMode(mode: SupportActionMode, menu: Menu): Boolean {
        (this.second as i.s_2).j0.requestApplyInsets()
        val wrapper = this.first as MultiBuilder
        val callback = wrapper.primary as ActionMode.Callback
        val actionMode = wrapper.getOrCreateActionMode(mode)
        val menus = wrapper.quaternary as f1.j<Any?, Any?>
        // The wrapped menu is cached per menu in quaternary, so repeated prepares reuse the same wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(wrapper.secondary as Context, menu as CompatMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(actionMode, wrappedMenu)
    }

    /**
     * A reason of 0 delivers result.a to the callback, and any other reason is passed on as the
     * failure. Both cases are posted to the executor, not run on the calling thread.
     */
    fun onTypefaceResult(result: s1.f_2) {
        val executor = this.second as s0.e_2
        val callback = this.first as a0.g_2
        val reason = result.b
        if (reason == 0) {
            executor.execute(t0.e_2(7, callback, result.a))
            return
        }
        executor.execute(h3.d_2(callback, reason))
    }

    override fun toString(): String {
        return when (this.kind) {
            27 -> (this.first as HashMap<*, *>).toString()
            else -> super.toString()
        }
    }

    /**
     * The trace section is named from the camera id. From API 28 the open call uses the thread
     * holder's executor, and earlier versions use the handler from threads.a(). The section ends
     * in finally even if opening throws.
     */
    @Throws(CameraAccessException::class)
    fun openCamera(cameraId: String, callback: CameraDevice.StateCallback) {
        val threads = this.second as e0.o_2
        val manager = (this.first as o6.a_2<*>).get() as CameraManager?
        val sectionName = b0.r.b(cameraId) + "#openCamera"
        try {
            Trace.beginSection(sectionName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                c0.z_2.g(manager!!, cameraId, threads.j.value as Executor, callback)
            } else {
                manager!!.openCamera(cameraId, callback, threads.a())
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Registrations are keyed by the pair of the constructor's a and b. Registering an equal
     * object again is a no-op, and a non-equal one throws. Equality is tested in both directions.
     */
    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveConstructor(primitiveConstructor: z_2?) {
        val constructors = this.first as HashMap<Any?, Any?>
        if (primitiveConstructor == null) {
            throw NullPointerException("primitive constructor must be non-null")
        }
        val index = b0_2(primitiveConstructor.a, primitiveConstructor.b)
        if (constructors.containsKey(index)) {
            val existing = constructors[index] as z_2
            if (existing != primitiveConstructor || primitiveConstructor != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $index"
                )
            }
            return
        }
        constructors[index] = primitiveConstructor
    }

    /**
     * Same idempotent-registration rule as registerPrimitiveConstructor, but keyed by the
     * wrapper's input class.
     */
    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveWrapper(wrapper: d0_2) {
        val wrappers = this.second as HashMap<Any?, Any?>
        val inputClass: Class<*> = wrapper.c()
        if (wrappers.containsKey(inputClass)) {
            val existing = wrappers[inputClass] as d0_2
            if (existing != wrapper || wrapper != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type$inputClass"
                )
            }
            return
        }
        wrappers[inputClass] = wrapper
    }

    /**
     * Kind 1 accepts 16 or 32 bytes, so 24 is rejected. Every other kind accepts 32, 48 or 64. A
     * rejected size leaves first unchanged.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        when (this.kind) {
            1 -> {
                if (keySize != 16 && keySize != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize)
                    )
                }
                this.first = keySize
            }

            else -> {
                if (keySize != 32 && keySize != 48 && keySize != 64) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize)
                    )
                }
                this.first = keySize
            }
        }
    }

    /**
     * The reverse of toProtoEnum, reading second, and unmapped values throw as well.
     */
    @Throws(GeneralSecurityException::class)
    fun toProtoEnumFromObject(value: Any?): Enum<*> {
        return (this.second as Map<*, *>)[value] as Enum<*>?
            ?: throw GeneralSecurityException("Unable to convert object enum: $value")
    }

    companion object {
        @JvmStatic
        fun describeInstantiationProblem(type: Class<*>): String? {
            // Interfaces also carry the abstract modifier, so they must be tested first to get the
            // interface message. A concrete class returns null.
            val modifiers = type.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".plus(
                    type.name
                )
            }
            return if (Modifier.isAbstract(modifiers)) {
                "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.name + "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
            } else null
        }

        @JvmStatic
        fun of(key: z1_2): ConfigHelper {
            // Kind 0 with the key in second and the value l0_2.c derives from the key's E() in
            // first.
            return ConfigHelper(0, key, l0_2.c(key.E()))
        }

        // Deletes a whole span when the cursor touches or sits inside it.
        @JvmStatic
        fun handleDelete(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Only a plain delete key with a collapsed cursor qualifies. A modifier key or a
            // ranged selection returns false and leaves default handling in place.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, s2.v_2::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // With a span over [5, 9), backspace at 9 or forward delete at 5
                            // removes it, and a cursor at 7 removes it in either direction. A
                            // cursor at 4 does not. The first matching span wins.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }
}

/**
 * Names the config type whose option keys A, B, C and D are read throughout
 * resolveSurfaceCombination.
 */
private typealias UseCaseConfig = q2_2
