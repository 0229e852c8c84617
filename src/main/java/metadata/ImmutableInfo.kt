package metadata

import impl.TagBundle

/** Fixed capture info: extra data, tags and timestamp. */
class ImmutableInfo(@JvmField val extra: Any?, @JvmField val tags: TagBundle, @JvmField val timestamp: Long)
