/*
 * A marker interface for persistence stores; it declares no members.
 */
package persistence

interface Store
