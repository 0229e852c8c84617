package listutil

/**
 * Re-exports collect.ListOps under listutil; it is the same type.
 */
typealias ListOps = collect.ListOps
