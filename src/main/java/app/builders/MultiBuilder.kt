/*
 * Bundles many unrelated jobs into one class: each constructor records a numeric type and fills
 * the four untyped slots, and every later method casts those slots to the types that one
 * constructor stored. The crypto builder methods fill the slots through setters and then validate
 * them in a build call that reports the first missing or out-of-range value. Kind 8 instances hold
 * four registries that the register methods fill, rejecting conflicting duplicates. Other
 * constructors set up a capture node whose shared MultiHolder is later torn down by
 * attachSurfaceListeners, an emoji lookup built from metadata tables, a run-once refresh guarded
 * by a lock, and an ActionMode callback adapter. Calling a method on an instance built by a
 * different constructor fails with a cast error, so the constructor choice fixes which methods may
 * be used.
 */
package app.builders

import aead.CtrHmacKey
import aead.CtrHmacParameters
import aead.CtrParameters
import aead.GcmParameters
import aead.MultiHolder
import aead.Variant

import actionmode.ActionModeWrapper
import actionmode.SupportActionMode

import adapters.ReaderAdapter

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

import bytes.ByteSequence

import callbacks.NodeConsumer

import cameracore.CaptureContext
import cameracore.MetadataReader
import cameracore.NodeListener
import cameracore.OutputSurface
import cameracore.SafeReader

import cameraconfig.CameraStore
import cameraconfig.CaptureConfig
import cameraconfig.FormatOptions
import cameraconfig.ImageReaderHandle
import cameraconfig.QuirkSet
import cameraconfig.UseCaseOptions

import cameraext.Callbacks
import cameraext.Threads

import camerapipe.ConfigFactory
import camerapipe.Coordinator
import camerapipe.Unpacker

import capture.CaptureInput
import capture.CloseTask

import captureconfig.ConfigBuilder

import channels.OverflowPolicy

import checks.Conditions

import collection.ArrayContainer
import collection.KeyedArray
import collection.SimpleMap

import consumers.NodeCallback

import coroutinecontext.EmptyContext

import coroutines.Completion
import coroutines.JobHandle
import coroutines.JobKey
import coroutines.Scope

import data.CancelHandler
import data.Holder
import data.RefreshBlock
import data.Repository
import data.Snapshot

import edge.Edge

import emoji.EmojiEntry
import emoji.TrieNode

import factory.InstanceFactory

import flatbuffer.MetadataTable

import flow.BlockFlow

import futures.FutureUtils

import io.flutter.embedding.engine.FlutterJNI

import java.io.File
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

import listutil.ListOps

import loader.Component

import mac.HashType
import mac.MacParameters
import mac.MacVariant

import menusupport.CompatMenuItem

import menuwrap.CompatMenu
import menuwrap.MenuItemWrapper
import menuwrap.MenuWrapper

import mutex.LockImpl

import options.IoOptions
import options.TargetOptions

import persistence.Store

import pipe.PipeBlock

import provider.InstanceProvider

import results.ResultHandler

import serialization.KeyParsingRule
import serialization.KeyRecord
import serialization.KeySerializingRule
import serialization.OutputPrefix
import serialization.ParamsParsingRule
import serialization.ParamsRecord
import serialization.ParamsSerializingRule
import serialization.ParserKey
import serialization.SerializationTables
import serialization.SerializerKey

import sync.Guard

import tables.ItemTable

import threading.MainThread

import util.Common

// Holds four untyped slots whose meaning depends on [type].
class MultiBuilder : ResultHandler, InstanceFactory {
    /**
     * Crypto builders keep the key size in bytes here, build() expects CtrHmacParameters, kind 8
     * keeps the key serializer map, kind 10 the ActionMode.Callback, kind 13 the lock and kind 12
     * the capture config.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Holds the IV size for the AES builders, the tag size for the HMAC builder, the AES key
     * Holder for build(), the key parser map for kind 8, the MultiHolder for kind 12, the Context
     * for kind 10 and the Completion for kind 13.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Holds the tag size for the AES builders, the HashType for the HMAC builder, the HMAC key
     * Holder for build(), the parameters serializer map for kind 8, the wrapper list for kind 10,
     * and the last value passed to success().
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Holds the Variant for the AES and HMAC builders, the optional Int ID for build(), the
     * parameters parser map for kind 8, the menu cache for kind 10 and the Repository for kind 13.
     */
    @JvmField
    var quaternary: Any? = null
    /**
     * Set exactly once by each constructor; setKeySize compares it with 2, and the constructors
     * that take a kind accept any Int.
     */
    @JvmField
    val type: Int

    /**
     * The first three slots are assigned before this instance is handed to the PipeBlock, so they
     * are already set when the block receives it; quaternary is assigned last.
     */
    constructor(cameraManager: InstanceProvider, threads: Threads, cameraPipeJob: JobHandle) {
        type = 4
        primary = cameraManager
        secondary = threads
        tertiary = cameraPipeJob
        val block = PipeBlock(this, null, 0)
        val bufferMethod = OverflowPolicy.SUSPEND
        val context = EmptyContext.INSTANCE
        quaternary = BlockFlow(block, context, -2, bufferMethod)
    }

    /**
     * Only stores the four collaborators; none is checked or called here.
     */
    constructor(
        cameraRepository: CameraStore,
        cameraCoordinator: Coordinator,
        useCaseConfigFactory: ConfigFactory,
        streamSpecsCalculator: ParamsRecord
    ) {
        type = 7
        primary = cameraRepository
        secondary = cameraCoordinator
        tertiary = useCaseConfigFactory
        quaternary = streamSpecsCalculator
    }

    /**
     * All four slots stay null, so any method that casts a slot to a non-null type fails until the
     * caller fills it.
     */
    constructor(kind: Int, flag: Boolean) {
        // this doesn't read argument flag at all
        type = kind
    }

    /**
     * The channel and Holder(0) are created fresh for each instance, while the scope and block are
     * kept as passed in.
     */
    constructor(scope: Scope, completer: androidx.concurrent.futures.p_2, block: PipeBlock) {
        type = 14
        primary = scope
        secondary = block
        tertiary = Common.newChannel(Int.MAX_VALUE, null, null, 6)
        quaternary = Holder(0)
        // The Job is looked up in the scope's context; if the scope carries none, no CancelHandler
        // is registered and the completer is never passed on.
        val job = scope.context().element(JobKey.KEY) as JobHandle?
        if (job != null) {
            job.onCompletion(CancelHandler(completer, this))
        }
    }

    /**
     * Must run on the main thread, which MainThread.check enforces; it resolves output formats
     * from the config, creates the readers and surfaces, and connects them all through one
     * MultiHolder that attachSurfaceListeners later reads back from secondary.
     */
    constructor(config: CaptureConfig, size: Size, characteristics: CameraCharacteristics, wrapReader: Boolean) {
        type = 12
        MainThread.check()

        primary = config
        // A missing unpacker stops construction; the message names the target from TARGET_NAME, or
        // falls back to config.toString() when no name is set.
        val optionUnpacker = config.retrieve(UseCaseOptions.OPTION_UNPACKER, null) as Unpacker?
            ?: throw IllegalStateException(
                "Implementation is missing option unpacker for " + (config.retrieve(
                    TargetOptions.TARGET_NAME,
                    config.toString()
                ) as String)
            )

        val useCaseConfig = ConfigBuilder()
        optionUnpacker.unpack(config, useCaseConfig)
        useCaseConfig.build()

        // This holder is shared with every callback, listener and consumer created below, so they
        // all see the same input and readers.
        val holder = MultiHolder(18)
        secondary = holder

        val defaultExecutor = Common.defaultExecutor()
        // Falls back to Common.defaultExecutor() when IO_EXECUTOR is unset; a null result throws
        // NullPointerException.
        val executor =
            config.retrieve(IoOptions.IO_EXECUTOR, defaultExecutor) as Executor? ?: throw NullPointerException()
        val captureContext = CaptureContext(executor, characteristics)
        tertiary = captureContext

        // The list ends up with two entries only in the dual-output case and exactly one
        // otherwise, which is what the multiOutput test below depends on.
        val formats = ArrayList<Int>()
        val dualOutput = config.retrieve(FormatOptions.DUAL_OUTPUT, 0) as Int
        // Any non-zero DUAL_OUTPUT gives [RAW_SENSOR, JPEG], and the other format options are then
        // not read.
        if (dualOutput != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            // BUFFER_FORMAT wins when set; otherwise INPUT_FORMAT is mapped, where JPEG_R and
            // RAW_SENSOR are kept and anything else, including unset, becomes JPEG, so an
            // INPUT_FORMAT of YUV_420_888 yields [JPEG].
            var format = config.retrieve(CaptureConfig.BUFFER_FORMAT, null) as Int?
            if (format == null) {
                format = config.retrieve(FormatOptions.INPUT_FORMAT, null) as Int?
                format = if (format != null && format == ImageFormat.JPEG_R) {
                    ImageFormat.JPEG_R
                } else if (format != null && format == ImageFormat.RAW_SENSOR) {
                    ImageFormat.RAW_SENSOR
                } else {
                    ImageFormat.JPEG
                }
            }
            formats.add(format)
        }

        // captureType, not the formats list, sets the single reader's format and the format
        // recorded on each OutputSurface.
        val captureType = config.captureFormat()
        // any value set for this option is rejected
        if (config.retrieve(CaptureConfig.UNSUPPORTED_OPTION, null) != null) {
            throw ClassCastException()
        }

        // The two edges are created without consumers; their consumers are assigned only at the
        // end, once the readers and surfaces exist.
        val requestEdge = Edge()
        val errorEdge = Edge()
        val input = CaptureInput(size, captureType, formats, wrapReader, requestEdge, errorEdge)
        quaternary = input

        // Throws if the holder already has an input or a primary reader, so the input is attached
        // only to an empty holder.
        Conditions.checkState(
            holder.input == null && holder.primaryReader == null,
            "CaptureNode does not support recreation yet."
        )
        holder.input = input

        // One NodeCallback is attached to the capture callback of every MetadataReader created
        // below, so both readers report to the same holder.
        val node = NodeCallback(holder, 2)
        val multiOutput = formats.size > 1
        var secondReader: MetadataReader? = null

        val publicSurface: ImageReaderHandle
        val onImageAvailableListener: NodeListener
        // Without wrapReader, the dual-output case makes a JPEG reader as the public surface plus
        // a RAW_SENSOR reader as the second one; the single-output case makes one reader in
        // captureType. Both use listener variant 1.
        if (!wrapReader) {
            if (multiOutput) {
                val first = MetadataReader(size.width, size.height, ImageFormat.JPEG, 4)
                publicSurface = first
                Callbacks.attach(node, first.captureCallback)
                val second = MetadataReader(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                secondReader = second
                Callbacks.attach(node, second.captureCallback)
            } else {
                val first = MetadataReader(size.width, size.height, captureType, 4)
                publicSurface = first
                Callbacks.attach(node, first.captureCallback)
            }
            onImageAvailableListener = NodeListener(holder, 1)
        } else {
            // With wrapReader, a ReaderAdapter becomes the public surface, no capture callback is
            // attached, no second reader is made even when there are two formats, and listener
            // variant 2 is used.
            publicSurface =
                ReaderAdapter(android.support.v4.media.session.a_2.l(size.width, size.height, captureType, 4), 29)
            onImageAvailableListener = NodeListener(holder, 2)
        }
        // The public surface must exist; a null surface throws NullPointerException before any
        // state is recorded on the input.
        val surface = publicSurface.surface
            ?: throw NullPointerException()

        // Throws if the input already has a surface, so each CaptureInput gets its primary surface
        // once.
        Conditions.checkState(input.surface == null, "The surface is already set.")
        input.surface = OutputSurface(surface, size, captureType)

        // The reader is wrapped in a SafeReader and stored on the holder, where
        // attachSurfaceListeners later finds it.
        val refCountedSurface = SafeReader(publicSurface)
        holder.primaryReader = refCountedSurface

        // Image-available callbacks are delivered on the main executor, which matches the
        // main-thread checks used elsewhere on this holder.
        publicSurface.setOnImageAvailableListener(io.flutter.plugins.googlesignin.b_2(holder), Common.mainExecutor())

        // secondReader is non-null only on the dual-output path without wrapReader, so this block
        // is skipped whenever wrapReader is true.
        if (multiOutput && secondReader != null) {
            val secondarySurface = secondReader.surface

            Conditions.checkState(input.secondarySurface == null, "The secondary surface is already set.")
            input.secondarySurface = OutputSurface(secondarySurface, size, captureType)

            val secondaryRefCounted = SafeReader(secondReader)
            holder.secondaryReader = secondaryRefCounted
            secondReader.setOnImageAvailableListener(io.flutter.plugins.googlesignin.b_2(holder), Common.mainExecutor())
        }

        // Consumers are connected last, so neither edge has one until every surface and reader
        // above has been set on the holder and input.
        requestEdge.consumer = onImageAvailableListener
        errorEdge.consumer = NodeConsumer(holder, 1)
        val quirk = (captureContext.quirks as QuirkSet)
            .get(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * Builds a code-point table from the metadata: secondary gets two chars per entry and tertiary
     * a TrieNode filled with every entry.
     */
    constructor(typeface: Typeface, metadata: MetadataTable) {
        type = 18
        quaternary = typeface
        primary = metadata
        tertiary = TrieNode(1024)

        // field 6 holds a vector; its length sits behind the stored offset
        var c = 0
        // An offset of 0 means the field is absent, so c stays 0, the char array is empty and the
        // loop below does nothing.
        var u = metadata.offset(6)
        if (u != 0) {
            u += metadata.position
            u += (metadata.buffer as ByteBuffer).getInt(u)
            c = (metadata.buffer as ByteBuffer).getInt(u)
        }
        // Two chars per entry because Character.toChars writes one UTF-16 unit for a BMP code
        // point and two for a supplementary one; with c = 3 the array has 6 chars and entry 1
        // writes at index 2.
        secondary = CharArray(2 * c)
        // The vector length is read a second time to bound the loop, using the same offset steps
        // as above.
        c = 0
        u = metadata.offset(6)
        if (u != 0) {
            u += metadata.position
            u += (metadata.buffer as ByteBuffer).getInt(u)
            c = (metadata.buffer as ByteBuffer).getInt(u)
        }
        for (i in 0 until c) {
            val entry = EmojiEntry(this, i)
            var t: ItemTable
            var value: Int

            t = entry.table()
            // Field 4 of the entry is read as an int code point, or 0 when absent;
            // Character.toChars throws IllegalArgumentException for a value that is not a valid
            // code point.
            u = t.offset(4)
            value = if (u != 0) (t.buffer as ByteBuffer).getInt(u + t.position) else 0
            Character.toChars(value, secondary as CharArray, 2 * i)

            // field 16 is the codepoint vector; only its length is read
            t = entry.table()
            u = t.offset(16)
            value = 0
            if (u != 0) {
                u += t.position
                u += (t.buffer as ByteBuffer).getInt(u)
                value = (t.buffer as ByteBuffer).getInt(u)
            }
            // An entry whose codepoint vector is empty or absent makes construction fail here
            // instead of reaching the trie.
            Conditions.checkArgument(value > 0, "invalid metadata codepoint length")

            // The length is read again to pass 0 and length minus one to the trie, for example 0
            // and 2 for an entry with three codepoints.
            t = entry.table()
            u = t.offset(16)
            value = 0
            if (u != 0) {
                u += t.position
                u += (t.buffer as ByteBuffer).getInt(u)
                value = (t.buffer as ByteBuffer).getInt(u)
            }
            (tertiary as TrieNode).put(entry, 0, value - 1)
        }
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect which refresh path
     * runCoroutine takes; the Completion starts not done.
     */
    constructor(repository: Repository, list: List<*>) {
        type = 13
        quaternary = repository
        primary = LockImpl()
        secondary = Completion()
        tertiary = ListOps.copyOf(list)
    }

    /**
     * Starts with an empty wrapper list and an empty menu cache; both grow as the dispatch methods
     * are called.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        type = 10
        primary = callback
        secondary = context
        tertiary = ArrayList<Any>()
        quaternary = SimpleMap(0)
    }

    /**
     * Kind 8 gets the four empty maps the register methods expect; any kind other than 8 or 11
     * gets a HashSet and two Components and leaves quaternary null.
     */
    constructor(kind: Int) {
        type = kind
        when (kind) {
            8 -> {
                // key serializers, key parsers, parameters serializers, parameters parsers
                primary = HashMap<Any, Any>()
                secondary = HashMap<Any, Any>()
                tertiary = HashMap<Any, Any>()
                quaternary = HashMap<Any, Any>()
            }

            11 -> {
                primary = ArrayContainer(0)
                secondary = SparseArray<Any>()
                tertiary = KeyedArray()
                quaternary = ArrayContainer(0)
            }

            else -> {
                primary = HashSet<Any>()
                secondary = Component(10)
                tertiary = Component(9)
            }
        }
    }

    /**
     * Each table is copied into a new HashMap, so registering into this builder adds entries to
     * the copies and not to the maps held by tables.
     */
    constructor(tables: SerializationTables) {
        type = 8
        primary = HashMap(tables.keySerializers)
        secondary = HashMap(tables.keyParsers)
        tertiary = HashMap(tables.paramsSerializers)
        quaternary = HashMap(tables.paramsParsers)
    }

    /**
     * Stores the four values and the kind unchanged; get() uses it with kind 16.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        type = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
    }

    /**
     * Overwrites primary, secondary and quaternary but leaves tertiary, so a value stored earlier
     * by success() is still there after an error.
     */
    override fun setErrorState(details: Any?, message: String?) {
        primary = "sqlite_error"
        secondary = message
        quaternary = details
    }

    /**
     * Needs parameters in primary, AES and HMAC key Holders in secondary and tertiary, and an
     * optional Int ID in quaternary. Each key's byte length must equal the size in the parameters,
     * so a 32-byte AES key with aesKeySizeBytes of 16 is rejected.
     */
    @Throws(GeneralSecurityException::class)
    fun build(): CtrHmacKey {
        val parameters: CtrHmacParameters =
            if (primary != null) primary as CtrHmacParameters else throw GeneralSecurityException("Cannot build without parameters")
        val aesKey: Holder =
            if (secondary != null) secondary as Holder else throw GeneralSecurityException("Cannot build without key material")
        val hmacKey: Holder =
            if (tertiary != null) tertiary as Holder else throw GeneralSecurityException("Cannot build without key material")
        if (parameters.aesKeySizeBytes != (aesKey.value as ByteSequence).data.size) {
            throw GeneralSecurityException("AES key size mismatch")
        }
        if (parameters.hmacKeySizeBytes != (hmacKey.value as ByteSequence).data.size) {
            throw GeneralSecurityException("HMAC key size mismatch")
        }
        // An ID must be present exactly when the parameters require one; both mismatches are
        // rejected before the prefix is computed.
        if (parameters.hasIdRequirement() && (quaternary as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parameters.hasIdRequirement() && (quaternary as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        // NO_PREFIX gives the empty prefix and CRUNCHY and TINK derive it from the ID; any other
        // variant throws IllegalStateException, not GeneralSecurityException.
        val outputPrefix: ByteSequence = when (parameters.variant) {
            Variant.NO_PREFIX -> OutputPrefix.EMPTY
            Variant.CRUNCHY -> OutputPrefix.forCrunchy(quaternary as Int?)
            Variant.TINK -> OutputPrefix.forTink(quaternary as Int?)
            else -> throw IllegalStateException(
                "Unknown AesCtrHmacAeadParameters.Variant: " + parameters.variant
            )
        }
        return CtrHmacKey(parameters, aesKey, hmacKey, outputPrefix, quaternary as Int?)
    }

    /**
     * Only 16, 24 or 32 is stored in primary; a value such as 20 throws and leaves primary
     * unchanged.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySizeBytes: Int) {
        if (type != 2) {
            if (keySizeBytes == 16 || keySizeBytes == 24 || keySizeBytes == 32) {
                primary = keySizeBytes
                return
            } else {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                        keySizeBytes
                    )
                )
            }
        }
        if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    keySizeBytes
                )
            )
        }
        primary = keySizeBytes
    }

    /**
     * Checks run in the order key size, IV size, variant, tag size, and only the first missing one
     * is reported, so a builder with just a key size fails with "IV size is not set".
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesCtrParameters(): CtrParameters {
        if (primary == null) {
            throw GeneralSecurityException("Key size is not set")
        } else if (secondary == null) {
            throw GeneralSecurityException("IV size is not set")
        } else if (quaternary == null) {
            throw GeneralSecurityException("Variant is not set")
        } else if (tertiary != null) {
            return CtrParameters(
                primary as Int,
                secondary as Int,
                tertiary as Int,
                quaternary as Variant?
            )
        } else {
            throw GeneralSecurityException("Tag size is not set")
        }
    }

    /**
     * Unlike the CTR build, the variant is checked before the IV size, so a builder with just a
     * key size fails with "Variant is not set".
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmParameters(): GcmParameters {
        if (primary == null) {
            throw GeneralSecurityException("Key size is not set")
        } else if (quaternary == null) {
            throw GeneralSecurityException("Variant is not set")
        } else if (secondary == null) {
            throw GeneralSecurityException("IV size is not set")
        } else if (tertiary != null) {
            return GcmParameters(
                primary as Int,
                secondary as Int,
                tertiary as Int,
                quaternary as Variant?
            )
        } else {
            throw GeneralSecurityException("Tag size is not set")
        }
    }

    /**
     * Stores 12 directly, without going through the check in setIvSize.
     */
    fun setDefaultIvSize() {
        secondary = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSizeBytes: Int) {
        // Only 12 or 16 is accepted; any other size throws and leaves secondary unchanged.
        if (ivSizeBytes != 12 && ivSizeBytes != 16) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                    ivSizeBytes
                )
            )
        }
        secondary = ivSizeBytes
    }

    /**
     * Stores 16 in tertiary, which the AES build methods read as the tag size.
     */
    fun setDefaultTagSize() {
        tertiary = 16
    }

    /**
     * After all four slots are confirmed set, the key must be at least 16 bytes and the tag at
     * least 10 bytes. The upper tag limit is the digest size of the hash: 20 for SHA1, 28 for
     * SHA224, 32 for SHA256, 48 for SHA384 and 64 for SHA512. With SHA256, a tag of 32 passes and
     * 33 throws.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): MacParameters {
        if (primary == null) {
            throw GeneralSecurityException("key size is not set")
        } else if (secondary == null) {
            throw GeneralSecurityException("tag size is not set")
        } else if (tertiary == null) {
            throw GeneralSecurityException("hash type is not set")
        } else if (quaternary != null) {
            if (primary as Int >= 16) {
                val tagSize = secondary as Int
                val hashType = tertiary as HashType?
                if (tagSize < 10) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; must be at least 10 bytes",
                            secondary as Int
                        )
                    )
                } else if (hashType == HashType.SHA1) {
                    if (tagSize > 20) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                secondary as Int
                            )
                        )
                    }
                    return MacParameters(
                        primary as Int,
                        secondary as Int,
                        quaternary as MacVariant,
                        tertiary as HashType?
                    )
                } else if (tertiary == HashType.SHA224) {
                    if (secondary as Int > 28) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                secondary as Int
                            )
                        )
                    }
                    return MacParameters(
                        primary as Int,
                        secondary as Int,
                        quaternary as MacVariant,
                        tertiary as HashType?
                    )
                } else if (tertiary == HashType.SHA256) {
                    if (secondary as Int > 32) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                secondary as Int
                            )
                        )
                    }
                    return MacParameters(
                        primary as Int,
                        secondary as Int,
                        quaternary as MacVariant,
                        tertiary as HashType?
                    )
                } else if (tertiary == HashType.SHA384) {
                    if (secondary as Int > 48) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                secondary as Int
                            )
                        )
                    }
                    return MacParameters(
                        primary as Int,
                        secondary as Int,
                        quaternary as MacVariant,
                        tertiary as HashType?
                    )
                } else if (tertiary == HashType.SHA512) {
                    if (secondary as Int > 64) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                secondary as Int
                            )
                        )
                    }
                    return MacParameters(
                        primary as Int,
                        secondary as Int,
                        quaternary as MacVariant,
                        tertiary as HashType?
                    )
                } else {
                    throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
                }
            } else {
                // A key under 16 bytes throws InvalidAlgorithmParameterException, which is checked
                // before any tag size rule.
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size in bytes %d; must be at least 16 bytes",
                        primary as Int
                    )
                )
            }
        } else {
            throw GeneralSecurityException("variant is not set")
        }
    }

    /**
     * Parsers are keyed by KeyRecord and their object identifier in secondary; re-registering an
     * equal parser does nothing, while a non-equal one throws. Equality is tested in both
     * directions, so either equals returning false rejects it.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: KeyParsingRule) {
        val identifier = parser.objectIdentifier
        val index = ParserKey(KeyRecord::class.java, identifier)
        val map = secondary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as KeyParsingRule
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal parser for already existing object of type: $index"
                )
            }
        } else {
            map[index] = parser
        }
    }

    /**
     * Serializers are keyed by key class and KeyRecord in primary; the same duplicate rule applies
     * as for parsers.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(serializer: KeySerializingRule) {
        val index = SerializerKey(serializer.keyClass, KeyRecord::class.java)
        val map = primary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as KeySerializingRule
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal serializer for already existing object of type: $index"
                )
            }
        } else {
            map[index] = serializer
        }
    }

    /**
     * Parameters parsers go into quaternary, keyed by ParamsRecord and object identifier, with the
     * same duplicate rule.
     */
    @Throws(GeneralSecurityException::class)
    fun registerOutputParser(parser: ParamsParsingRule) {
        val identifier = parser.objectIdentifier
        val index = ParserKey(ParamsRecord::class.java, identifier)
        val map = quaternary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as ParamsParsingRule
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal parser for already existing object of type: $index"
                )
            }
        } else {
            map[index] = parser
        }
    }

    /**
     * Parameters serializers go into tertiary, keyed by parameters class and ParamsRecord, with
     * the same duplicate rule.
     */
    @Throws(GeneralSecurityException::class)
    fun registerOutputSerializer(serializer: ParamsSerializingRule) {
        val index = SerializerKey(serializer.paramsClass, ParamsRecord::class.java)
        val map = tertiary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as ParamsSerializingRule
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal serializer for already existing object of type: $index"
                )
            }
        } else {
            map[index] = serializer
        }
    }

    /**
     * Works only on an instance from the capture constructor, on the main thread, and needs the
     * input and primary reader on the holder. Each surface is closed first, and a CloseTask for
     * the matching reader is then scheduled on the main executor for when that surface's
     * termination future completes.
     */
    fun attachSurfaceListeners() {
        MainThread.check()
        val holder = secondary as MultiHolder
        MainThread.check()

        val input = holder.input as CaptureInput
        Objects.requireNonNull(input)
        val primaryReader = holder.primaryReader as SafeReader
        Objects.requireNonNull(primaryReader)
        val secondaryReader = holder.secondaryReader as SafeReader?

        val surface = input.surface
        Objects.requireNonNull(surface)
        surface.close()
        val publicSurface = input.surface
        Objects.requireNonNull(publicSurface)
        FutureUtils.nonCancelling(publicSurface.terminationFuture)
            .addListener(CloseTask(primaryReader, 0), Common.mainExecutor())

        // The extra surface is optional and its CloseTask gets no reader.
        val extraSurface = input.extraSurface
        if (extraSurface != null) {
            extraSurface.close()
            FutureUtils.nonCancelling(input.extraSurface.terminationFuture)
                .addListener(CloseTask(null, 1), Common.mainExecutor())
        }

        // The secondary surface is handled only when the input has more than one format and a
        // secondary surface was set.
        if (input.formats.size > 1) {
            val secondarySurface = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureUtils.nonCancelling(input.secondarySurface.terminationFuture)
                    .addListener(CloseTask(secondaryReader, 2), Common.mainExecutor())
            }
        }
    }

    /**
     * Each provider is resolved in slot order on every call, and the results are packed into a new
     * kind-16 instance through the general constructor.
     */
    override fun get(): Any {
        val executor = (primary as InstanceProvider).get() as Executor
        val store = (secondary as InstanceProvider).get() as Store
        val holder = (tertiary as MultiHolder).get() as MultiHolder
        val guard = (quaternary as InstanceProvider).get() as Guard
        return MultiBuilder(executor, store, holder, guard, 16)
    }

    /**
     * Only tertiary changes, so any earlier error fields set by setErrorState stay in place.
     */
    override fun success(result: Any?) {
        tertiary = result
    }

    /**
     * A non-empty list copy makes the refresh run as a RefreshBlock through the repository's
     * runner; a null or empty list goes straight to Repository.fetch with false. Either result is
     * pushed into the repository's state.
     */
    suspend fun runCoroutine() {
        val repository = quaternary as Repository
        val list = tertiary as List<*>?
        val result: Snapshot = if (list != null && !list.isEmpty()) {
            repository.runner().run(RefreshBlock(repository, this, null)) as Snapshot
        } else {
            Repository.fetch(repository, false) as Snapshot
        }
        (quaternary as Repository).state.update(result)
    }

    // Runs the refresh at most once, holding the lock while it runs.
    suspend fun runSuspending() {
        // This fast path skips locking once the refresh has completed; the check is repeated under
        // the lock, so callers that waited on the lock do not run it again.
        if ((secondary as Completion).isDone()) {
            return
        }
        val lock = primary as LockImpl
        lock.lock()
        try {
            if (!(secondary as Completion).isDone()) {
                // The Completion is completed only after runCoroutine returns, so if it throws,
                // the lock is still released and a later call tries again.
                runCoroutine()
                (secondary as Completion).complete(Unit)
            }
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * A new MenuItemWrapper is made on every click, while the mode wrapper is reused through
     * getOrCreateActionMode; the item must be a CompatMenuItem or the cast fails.
     */
    fun dispatchActionItemClick(mode: SupportActionMode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(
            getOrCreateActionMode(mode),
            MenuItemWrapper(
                secondary as Context,
                item as CompatMenuItem
            )
        )
    }

    /**
     * Menu wrappers are cached by the platform menu, so creating the mode again for the same menu
     * passes the same wrapper to the callback.
     */
    fun dispatchCreateActionMode(mode: SupportActionMode, menu: Menu): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getOrCreateActionMode(mode)
        val menus = quaternary as SimpleMap
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(secondary as Context, menu as CompatMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Matching is by identity on the wrapped mode; the first call for a mode creates a wrapper and
     * appends it, and later calls return that same wrapper.
     */
    fun getOrCreateActionMode(mode: SupportActionMode): ActionModeWrapper {
        for (wrapper in tertiary as ArrayList<ActionModeWrapper?>) {
            if (wrapper != null && wrapper.wrapped === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(secondary as Context, mode)
        (tertiary as ArrayList<ActionModeWrapper?>).add(wrapper)
        return wrapper
    }

    /**
     * Depends only on the given context and not on any slot; getDir creates the app-private
     * directory when it is missing.
     */
    fun getLibraryFile(context: Context): File {
        // mapLibraryName gives the platform file name for
        // "flutter", for example libflutter.so.
        return File(context.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("flutter"))
    }

    /**
     * Locale.US keeps number formatting the same on every device, so "%.1f" with 1.5 gives "1.5"
     * rather than "1,5"; the message is passed on only when quaternary is non-null and is
     * otherwise dropped after formatting.
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val message = String.format(Locale.US, format, *args)
        if ((quaternary as com.google.firebase.messaging.a_2?) != null) {
            FlutterJNI.a(message)
        }
    }
}
