/*
 * Declares an overflow policy enum whose sole constant is SUSPEND.
 */
package channels

enum class OverflowPolicy { SUSPEND }
