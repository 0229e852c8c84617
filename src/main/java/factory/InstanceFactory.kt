/*
 * Gives m4.b_2, specialized to Any, the name InstanceFactory.
 */
package factory

typealias InstanceFactory = m4.b_2<Any>
