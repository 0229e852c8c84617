package f5

/** AES-SIV key parameters: key size in bytes and output-prefix variant. */
data class d_2(val keySize: Int, val variant: c_2)

enum class c_2 { TINK, CRUNCHY, NO_PREFIX }
