package io.sentry.android.core

import connection.DeviceEvent

/** Listens for device events. */
interface H_2 {
    fun onEvent(deviceEvent: DeviceEvent?)
}
