package errors

/** An unchecked wrapper for a failure, such as an interrupted wait. */
class UncheckedFailure : RuntimeException {
    constructor() : super()
    constructor(cause: Throwable) : super(cause)
}
