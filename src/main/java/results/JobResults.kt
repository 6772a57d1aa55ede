/*
 * Data classes for the stored job results. Each implements ParsedResult, so all share id, taskId,
 * jobType and taskName, and the JobName entries name them as the types their JSON is read into.
 * Most carry nothing more; the download, upload, latency, error and call-quality results add their
 * measurements or details. As data classes they compare by value, and copy makes changed
 * instances.
 */
package results

import jobresult.ParsedResult

/**
 * Only samples can be null; speed and bytes always hold a number.
 */
data class DownloadResult(
    override val id: Long,
    override val taskId: Long,
    override val jobType: String,
    override val taskName: String,
    val speed: Double,
    val samples: List<Double>?,
    val bytes: Long
) : ParsedResult

/**
 * throughput and speed are stored separately, and nothing here derives one from the other.
 */
data class UploadResult(
    override val id: Long,
    override val taskId: Long,
    override val jobType: String,
    override val taskName: String,
    val throughput: Double,
    val speed: Double,
    val samples: List<Double>?,
    val bytes: Long
) : ParsedResult

/**
 * latency is nullable here, whereas ResultMapper.latency starts at 0 and relies on its completed
 * flag.
 */
data class LatencyResult(
    override val id: Long,
    override val taskId: Long,
    override val jobType: String,
    override val taskName: String,
    val latency: Int?
) : ParsedResult

/** Constructor order is fixed: taskName before jobType before dataEndpoint. */
data class ErrorResult(
    override val id: Long,
    override val taskId: Long,
    val timeOfResult: Long,
    override val taskName: String,
    override val jobType: String,
    val dataEndpoint: String,
    val details: String?
) : ParsedResult {
    /**
     * Reads details, so message and details always agree, and copy(details = ...) changes both.
     */
    val message: String? get() = details
}

/** Constructor order is fixed and differs from [ErrorResult]: dataEndpoint before jobType. */
data class CallQualityResult(
    override val id: Long,
    override val taskId: Long,
    val timeOfResult: Long,
    override val taskName: String,
    val dataEndpoint: String,
    override val jobType: String,
    val details: String?
) : ParsedResult

data class MediaResult(
    override val id: Long,
    override val taskId: Long,
    override val jobType: String,
    override val taskName: String
) : ParsedResult {
    /**
     * Returns a copy that differs only in id, leaving the receiver unchanged.
     */
    fun withId(id: Long): MediaResult = copy(id = id)
}

/**
 * This result and those below hold only the four ParsedResult fields, so two instances with equal
 * identifiers compare equal.
 */
data class ProbeResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

/** A media-report job result (not the profile upload input `sdk.model.MediaReportInput`). */
data class MediaReportInput(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class CallStatusResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class PingResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class FiveTupleResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class PublicIpResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

/**
 * Holds no coordinates, only the shared identifiers.
 */
data class LocationResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class VoipResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class NetworkInfoResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class PreviousNetworkInfoResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class WifiScanResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class RadioInfoResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class WifiEnvironmentResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

data class StunResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult
