package aead

import bytes.ByteSequence
import data.Holder

enum class Variant { TINK, CRUNCHY, NO_PREFIX }

data class CtrParameters(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: Variant?)

data class GcmParameters(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: Variant?)

data class CtrHmacParameters(val aesKeySizeBytes: Int, val hmacKeySizeBytes: Int, val variant: Variant) {
    /** Keys of prefixed variants carry an id. */
    fun hasIdRequirement() = variant != Variant.NO_PREFIX
}

/** An AES-CTR-HMAC key: its parameters, AES and HMAC material (Holders of ByteSequence), output prefix and id. */
class CtrHmacKey(
    val parameters: CtrHmacParameters,
    val aesKey: Holder,
    val hmacKey: Holder,
    val outputPrefix: ByteSequence,
    val idRequirement: Int?
)
