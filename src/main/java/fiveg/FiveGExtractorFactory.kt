package fiveg

import com.opensignal.sdk.common.measurements.base.NrStateExtractor
import com.opensignal.sdk.common.measurements.base.RadioFieldParser
import platform.DeviceSdk

/** Holds the helpers that read the 5G NR state of a ServiceState. */
class FiveGExtractorFactory(val fieldParser: RadioFieldParser, val stateExtractor: NrStateExtractor, val deviceSdk: DeviceSdk)
