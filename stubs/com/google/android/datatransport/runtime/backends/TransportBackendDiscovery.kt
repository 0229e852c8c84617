// Stand-in for Google's datatransport backend discovery service.
package com.google.android.datatransport.runtime.backends

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Carries the backend registrations as its manifest meta-data; never bound. */
class TransportBackendDiscovery : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
