package io.sentry.android.core

import connection.DeviceEvent

/** Listens for device events. */
interface DeviceEventListener {
    fun onEvent(deviceEvent: DeviceEvent?)
}
