package com.opensignal.sdk.common.measurements.base

import android.telephony.ServiceState
import android.telephony.TelephonyManager

/** Reads radio fields from the service state and the telephony manager. */
interface RadioFieldParser {
    fun nrFrequencyRange(serviceState: ServiceState?): Int?
    fun nrAvailable(serviceState: ServiceState?): Int?
    fun b(telephonyManager: TelephonyManager?): List<Any?>
}
