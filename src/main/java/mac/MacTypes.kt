/*
 * Hash and prefix-variant enums, plus the MAC parameter record.
 */
package mac

enum class HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }

enum class MacVariant { TINK, CRUNCHY, LEGACY, NO_PREFIX }

data class MacParameters(val keySize: Int, val tagSize: Int, val variant: MacVariant, val hashType: HashType?)
