// Stand-in for datatransport's TransportBackendDiscovery: a service declared only for its backend meta-data.
package com.google.android.datatransport.runtime.backends

import android.app.Service
import android.content.Intent
import android.os.IBinder

class TransportBackendDiscovery : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
