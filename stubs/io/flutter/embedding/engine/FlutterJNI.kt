// Stand-in for Flutter's FlutterJNI (engine jars are not on Maven Central); a(message) is its log sink.
package io.flutter.embedding.engine

import android.util.Log

object FlutterJNI {
    @JvmStatic
    fun a(message: String) {
        Log.i("FlutterJNI", message)
    }
}
