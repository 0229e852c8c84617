package aead

/**
 * A capture node's state (kind 18): its input, readers, the capture callbacks attached to it, and
 * what reaches it (images, requests, errors). As a provider it hands out itself.
 */
class MultiHolder(@JvmField val kind: Int) : o6.a_2<Any?> {
    @JvmField
    var input: Any? = null
    @JvmField
    var primaryReader: Any? = null
    @JvmField
    var secondaryReader: Any? = null
    val captureCallbacks = ArrayList<Any?>()
    val images = ArrayList<Any?>()
    val requests = ArrayList<Any?>()
    val errors = ArrayList<Any?>()

    override fun get(): Any? = this
}
