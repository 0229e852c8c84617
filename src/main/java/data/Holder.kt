/*
 * Holds one mutable value, readable and replaceable as a public field.
 */
package data

class Holder(@JvmField var value: Any?)
