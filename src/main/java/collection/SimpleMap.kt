/*
 * Names f1.j, a capacity-sized HashMap, SimpleMap with Any? keys and values.
 */
package collection

typealias SimpleMap = f1.j<Any?, Any?>
