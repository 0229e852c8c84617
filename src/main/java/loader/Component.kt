/*
 * A component known only by its integer id; equality is reference-based.
 */
package loader

class Component(val id: Int)
