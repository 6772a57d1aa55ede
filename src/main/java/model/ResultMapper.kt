/*
 * A mutable holder with no logic of its own. Download, upload and latency each pair a completed
 * flag with their figures, since a figure's default of 0 cannot show whether it was measured.
 */
package model

/** The current speed-test result as the screens show it; -1 / "" / false / 0 mean "not known yet". */
class ResultMapper {
    var reportSummary: String? = null
    var networkType: Int = -1
    var ipAddress: String = ""
    var networkName: String = ""
    var connectionName: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var errorMessage: String = ""
    var downloadCompleted: Boolean = false
    var downloadSpeed: Double = 0.0
    /**
     * Null until set, unlike the speed beside it, which starts at 0.0.
     */
    var downloadSamples: List<Double>? = null
    var downloadBytes: Long = 0
    var uploadCompleted: Boolean = false
    var uploadThroughput: Double = 0.0
    var uploadSpeed: Double = 0.0
    var uploadSamples: List<Double>? = null
    var uploadBytes: Long = 0
    var latencyCompleted: Boolean = false
    var latency: Int = 0
}
