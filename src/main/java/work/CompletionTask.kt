package work

/** Work run when a future completes. */
fun interface CompletionTask {
    fun run()
}
