/*
 * Gives e0.o_2, the camera handler and executor holder, the name Threads.
 */
package cameraext

typealias Threads = e0.o_2
