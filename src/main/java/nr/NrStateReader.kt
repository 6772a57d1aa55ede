package nr

import android.telephony.ServiceState
import com.opensignal.sdk.common.measurements.base.NrStateExtractor
import com.opensignal.sdk.common.measurements.base.RadioFieldParser
import platform.DeviceSdk

/**
 * Reads the 5G NR state of a ServiceState: the status from the field the config's key names, then
 * the frequency range and availability through the field parser.
 */
class NrStateReader(private val stateExtractor: NrStateExtractor, private val deviceSdk: DeviceSdk, private val fieldParser: RadioFieldParser) {
    var nrStatus: Int? = null
    var nrFrequencyRange: Int? = null
    var nrAvailable: Int? = null

    fun update(serviceState: ServiceState, key: String) {
        if (!deviceSdk.supportsNr()) {
            nrStatus = null
            nrFrequencyRange = null
            nrAvailable = null
            return
        }
        nrStatus = stateExtractor.read(serviceState, key)
        nrFrequencyRange = fieldParser.nrFrequencyRange(serviceState)
        nrAvailable = fieldParser.nrAvailable(serviceState)
    }
}
