/*
 * Short aliases for the coroutine Flow and FlowCollector types.
 */
package r7

typealias g_2<T> = kotlinx.coroutines.flow.Flow<T>
typealias h_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
