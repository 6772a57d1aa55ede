package fiveg

import com.opensignal.sdk.common.measurements.base.e_2
import com.opensignal.sdk.common.measurements.base.f
import platform.DeviceSdk

/** Holds the helpers that read the 5G NR state of a ServiceState. */
class FiveGExtractorFactory(val fieldParser: f, val stateExtractor: e_2, val deviceSdk: DeviceSdk)
