package cameraext

import consumers.NodeCallback

object Callbacks {
    /** Adds [callback] to the capture callbacks of [node]'s pipeline. */
    @JvmStatic
    fun attach(node: NodeCallback, callback: Any?) {
        node.holder.captureCallbacks += callback
    }
}
