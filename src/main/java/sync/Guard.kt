/*
 * A memberless marker type in the sync package.
 */
package sync

interface Guard
