package com.opensignal.sdk.common.measurements.base

import android.telephony.ServiceState

/** Reads the NR state field a key names from a ServiceState, through its getter (`nrState` → `getNrState()`). */
class NrStateExtractor {
    fun read(serviceState: ServiceState, key: String): Int? = try {
        serviceState.javaClass.getMethod("get" + key.replaceFirstChar { it.uppercaseChar() }).invoke(serviceState) as? Int
    } catch (e: ReflectiveOperationException) {
        null
    }
}
