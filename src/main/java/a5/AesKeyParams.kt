package a5

/** AES key parameters: key size in bytes and output-prefix variant. */
data class v_2(val keySize: Int, val variant: k_2)

enum class k_2 { TINK, CRUNCHY, LEGACY, NO_PREFIX }
