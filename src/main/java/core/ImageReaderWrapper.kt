/*
 * Gives ImageReaderSource a second name in this package, ImageReaderWrapper.
 */
package core

typealias ImageReaderWrapper = ImageReaderSource
