package capture

import cameracore.SafeReader

/** Closes [reader], if any; kind says which output (0 primary, 1 extra, 2 secondary). */
class CloseTask(val reader: SafeReader?, val kind: Int) : Runnable {
    override fun run() {
        reader?.close()
    }
}
