package concurrent

import java.util.concurrent.Future

/** A result that may still be pending. */
interface PendingResult : Future<Any?>
