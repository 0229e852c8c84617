package consumers

import aead.MultiHolder

/** Points at [holder]'s capture pipeline; kind 2 is the target for capture callbacks. */
class NodeCallback(val holder: MultiHolder, val kind: Int)
