package callbacks

import aead.MultiHolder
import java.util.function.Consumer

/** Hands what an edge carries to [holder]; kind 1 carries errors. */
class NodeConsumer(val holder: MultiHolder, val kind: Int) : Consumer<Any?> {
    override fun accept(error: Any?) {
        holder.errors += error
    }
}
