/*
 * Names core.ImageReaderSource ImageReaderHandle too; both denote one interface.
 */
package cameraconfig

typealias ImageReaderHandle = core.ImageReaderSource
