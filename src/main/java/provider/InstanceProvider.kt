/*
 * Names the nullable-valued provider interface o6.a_2 as InstanceProvider.
 */
package provider

typealias InstanceProvider = o6.a_2<Any?>
