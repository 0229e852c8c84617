package sync

/** A plain lock object. */
class LockState
