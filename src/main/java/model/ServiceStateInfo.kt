package model

/** A snapshot of a ServiceState: its state and 5G NR fields. */
class ServiceStateInfo {
    var state: Int = 0
    var nrStatus: Int? = null
    var nrFrequencyRange: Int? = null
    var nrAvailable: Int? = null
}
