/*
 * Another name for that same provider type, under the providers package.
 */
package providers

typealias Provider = o6.a_2<Any?>
