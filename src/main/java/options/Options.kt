/*
 * Holds the option key strings for the IO executor and target name.
 */
package options

object IoOptions {
    const val IO_EXECUTOR = "io.executor"
}

object TargetOptions {
    const val TARGET_NAME = "target.name"
}
