package m5

import java.security.GeneralSecurityException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC PRF keyed with key (HmacSHA256 here); outputs up to the MAC length. */
open class a_2(key: ByteArray, private val algorithm: String = "HmacSHA256") : l5.c_2 {
    private val keySpec = SecretKeySpec(key, algorithm)

    override fun d(input: ByteArray, outputLength: Int): ByteArray {
        val mac = Mac.getInstance(algorithm).apply { init(keySpec) }
        if (outputLength > mac.macLength) throw GeneralSecurityException("outputLength too large, max is ${mac.macLength}")
        return mac.doFinal(input).copyOf(outputLength)
    }
}

/** HmacSHA512 PRF, up to 64 bytes. */
class b_2(key: ByteArray) : a_2(key, "HmacSHA512")
