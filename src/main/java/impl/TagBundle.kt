package impl

/** Tags attached to a capture. */
class TagBundle(@JvmField val tags: Map<String, Any?>) {
    companion object {
        @JvmField val EMPTY = TagBundle(emptyMap())
    }
}
