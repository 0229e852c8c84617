/*
 * The stabilization modes that a query's settings can carry, or null.
 */
package stabilization

enum class StabilizationMode { OFF, ON, PREVIEW }
