/*
 * Gives camera.CameraAdapter a second name, ReaderAdapter, adding no behavior.
 */
package adapters

typealias ReaderAdapter = camera.CameraAdapter
