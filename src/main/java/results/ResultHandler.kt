package results

/** Receives an operation's result or error. */
interface ResultHandler {
    fun setErrorState(details: Any?, message: String?)

    fun success(o: Any?)
}
