package l5

import java.security.GeneralSecurityException

/** A pseudo-random function. */
interface c_2 {
    /** Returns outputLength pseudo-random bytes for input. */
    @Throws(GeneralSecurityException::class)
    fun d(input: ByteArray, outputLength: Int): ByteArray
}
