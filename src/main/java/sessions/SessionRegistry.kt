package sessions

import capture.CaptureHolder

/** The registered capture holders; holders is also the lock. */
class SessionRegistry {
    @JvmField val holders: MutableCollection<CaptureHolder> = LinkedHashSet()
}
