/*
 * Converts Android locations to and from location data, and stored job result entities to and from
 * typed job results, through one pair of methods, map and mapBack. Which conversion runs depends
 * on the constructor used: the one taking the SDK helper enables the location path, and the one
 * taking a job result mapper enables the job result path. Both methods test deviceSdk first, then
 * jobResultMapper, and return null when neither is set. On the job path, map reads JSON back into
 * a typed result carrying the stored row id, and mapBack turns a parsed result into a new entity
 * holding that JSON.
 */
package app.location.mapping

import android.location.Location
import android.os.Bundle
import app.stream.StreamUtils
import device.AppDispatchers
import geo.LocationData
import job.JobName
import jobresult.ParsedResult
import results.CallQualityResult
import results.CallStatusResult
import results.DownloadResult
import results.ErrorResult
import results.FiveTupleResult
import results.LatencyResult
import results.LocationResult
import results.MediaReportInput
import results.MediaResult
import results.NetworkInfoResult
import results.PingResult
import results.PreviousNetworkInfoResult
import results.ProbeResult
import results.PublicIpResult
import results.RadioInfoResult
import results.ResultListResult
import results.StunResult
import results.UploadResult
import results.VoipResult
import results.WifiEnvironmentResult
import results.WifiScanResult
import storage.JobResultEntity
import video.VideoResult
import java.util.concurrent.TimeUnit

/**
 * Maps between Android locations and location data, and between stored job result
 * entities and job results.
 */
class LocationDataMapper : Mapper {

    /**
     * Non-null only when built by the first constructor, and its presence alone selects the
     * location branch in map and mapBack.
     */
    private val deviceSdk: AppDispatchers?
    private val dateTimeRepository: StreamUtils
    /**
     * Non-null only when built by the second constructor, and it selects the job result branch
     * whenever deviceSdk is null.
     */
    private val jobResultMapper: JobResultMapper?

    /**
     * Creates a mapper with explicit dependencies.
     *
     * @param deviceSdk SDK-level feature checks for mock/accuracy metadata.
     * @param dateTimeRepository Date and time source.
     */
    constructor(
        deviceSdk: AppDispatchers,
        dateTimeRepository: StreamUtils
    ) {
        // Leaving jobResultMapper null here keeps this instance on the location path, since both
        // methods check deviceSdk first.
        this.deviceSdk = deviceSdk
        this.dateTimeRepository = dateTimeRepository
        this.jobResultMapper = null
    }

    /**
     * Creates a mapper for job-result payloads.
     *
     * @param dateTimeRepository Date and time source.
     * @param jobResultMapper Mapper that serializes/deserializes typed job results.
     */
    constructor(
        dateTimeRepository: StreamUtils,
        jobResultMapper: JobResultMapper
    ) {
        // deviceSdk is set to null so the job result branch is reached in map and mapBack.
        this.deviceSdk = null
        this.dateTimeRepository = dateTimeRepository
        this.jobResultMapper = jobResultMapper
    }

    /**
     * Takes a Location on the location path and a JobResultEntity or null on the job path; any
     * other input type throws ClassCastException on the location path.
     */
    override fun map(input: Any?): Any? {
        return when {
            deviceSdk != null -> {
                val location = input as Location
                // A missing extras bundle or a missing key both give 0, matching mapBack, which
                // only writes the key when the count is above 0.
                val satellites = location.extras?.getInt("satellites", 0) ?: 0
                // Converting nanoseconds to milliseconds truncates, so 5_000_999_999 ns gives 5000
                // ms.
                val timeSinceBootMs = TimeUnit.MILLISECONDS.convert(
                    location.elapsedRealtimeNanos,
                    TimeUnit.NANOSECONDS
                )
                // This is the wall clock when the mapping runs, not a value taken from the
                // Location, so two mappings of one fix can differ here.
                val appStartTimeMs = System.currentTimeMillis()

                // Each optional field is filled only when the SDK check passes and, for the
                // altitude and accuracy values, the Location also reports having it; otherwise it
                // stays null.
                val isMock = if (deviceSdk.canReadMockProvider()) location.isFromMockProvider else false
                val mslAltitudeMeters = if (deviceSdk.supportsMslAltitude() && location.hasMslAltitude()) location.mslAltitudeMeters else null
                val verticalAccuracyMeters = if (deviceSdk.supportsVerticalAccuracy() && location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null
                val mslAltitudeAccuracyMeters = if (deviceSdk.supportsMslAltitude() && location.hasMslAltitudeAccuracy()) location.mslAltitudeAccuracyMeters else null

                LocationData(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    provider = location.provider ?: "",
                    timeSinceBootMs = timeSinceBootMs,
                    appStartTimeMs = appStartTimeMs,
                    timeMs = location.time,
                    altitude = location.altitude,
                    speed = location.speed,
                    bearing = location.bearing,
                    horizontalAccuracyMeters = location.accuracy,
                    satellites = satellites,
                    isMock = isMock,
                    mslAltitudeMeters = mslAltitudeMeters,
                    mslAltitudeAccuracyMeters = mslAltitudeAccuracyMeters,
                    verticalAccuracyMeters = verticalAccuracyMeters
                )
            }
            jobResultMapper != null -> {
                // A null entity returns null at once, before any lookup of its job type.
                val entity = input as JobResultEntity? ?: return null
                // The stored job type string picks the concrete result class that the JSON is cast
                // to below.
                val kind = JobName.fromName(entity.jobType)
                // A result that cannot be read back is dropped
                try {
                    // Each branch casts the deserialized payload to the class for its kind and
                    // replaces its id with entity.id, so results carry the row id even if the JSON
                    // held another.
                    when (kind) {
                        JobName.DOWNLOAD -> (jobResultMapper.mapBack(entity.result) as DownloadResult?)?.copy(id = entity.id)
                        JobName.UPLOAD -> (jobResultMapper.mapBack(entity.result) as UploadResult?)?.copy(id = entity.id)
                        // MediaResult is re-identified through withId rather than copy.
                        JobName.MEDIA -> (jobResultMapper.mapBack(entity.result) as MediaResult?)?.withId(entity.id)
                        JobName.NETWORK_LATENCY -> (jobResultMapper.mapBack(entity.result) as LatencyResult?)?.copy(id = entity.id)
                        JobName.RESULT_LIST -> (jobResultMapper.mapBack(entity.result) as ResultListResult?)?.copy(id = entity.id)
                        JobName.PROBE -> (jobResultMapper.mapBack(entity.result) as ProbeResult?)?.copy(id = entity.id)
                        JobName.MEDIA_REPORT -> (jobResultMapper.mapBack(entity.result) as MediaReportInput?)?.copy(id = entity.id)
                        JobName.CALL_STATUS -> (jobResultMapper.mapBack(entity.result) as CallStatusResult?)?.copy(id = entity.id)
                        JobName.ERROR -> {
                            val errorResult = jobResultMapper.mapBack(entity.result) as ErrorResult?
                            errorResult?.let {
                                // ErrorResult is rebuilt field by field with entity.id in the
                                // first position rather than copied.
                                ErrorResult(
                                    entity.id,
                                    it.taskId,
                                    it.timeOfResult,
                                    it.taskName,
                                    it.jobType,
                                    it.dataEndpoint,
                                    it.details
                                )
                            }
                        }
                        JobName.PING -> (jobResultMapper.mapBack(entity.result) as PingResult?)?.copy(id = entity.id)
                        JobName.FIVE_TUPLE -> (jobResultMapper.mapBack(entity.result) as FiveTupleResult?)?.copy(id = entity.id)
                        JobName.PUBLIC_IP -> (jobResultMapper.mapBack(entity.result) as PublicIpResult?)?.copy(id = entity.id)
                        JobName.LOCATION -> (jobResultMapper.mapBack(entity.result) as LocationResult?)?.copy(id = entity.id)
                        JobName.VOIP -> (jobResultMapper.mapBack(entity.result) as VoipResult?)?.copy(id = entity.id)
                        JobName.NETWORK_INFO -> (jobResultMapper.mapBack(entity.result) as NetworkInfoResult?)?.copy(id = entity.id)
                        JobName.PREVIOUS_NETWORK_INFO -> (jobResultMapper.mapBack(entity.result) as PreviousNetworkInfoResult?)?.copy(id = entity.id)
                        JobName.WIFI_SCAN -> (jobResultMapper.mapBack(entity.result) as WifiScanResult?)?.copy(id = entity.id)
                        JobName.RADIO_INFO -> (jobResultMapper.mapBack(entity.result) as RadioInfoResult?)?.copy(id = entity.id)
                        JobName.WIFI_ENVIRONMENT -> (jobResultMapper.mapBack(entity.result) as WifiEnvironmentResult?)?.copy(id = entity.id)
                        JobName.VIDEO -> (jobResultMapper.mapBack(entity.result) as VideoResult?)?.copy(id = entity.id)
                        JobName.CALL_QUALITY -> {
                            val callQualityResult = jobResultMapper.mapBack(entity.result) as CallQualityResult?
                            callQualityResult?.let {
                                // CallQualityResult is likewise rebuilt with entity.id first; the
                                // argument order here differs from the ErrorResult call above.
                                CallQualityResult(
                                    entity.id,
                                    it.taskId,
                                    it.timeOfResult,
                                    it.taskName,
                                    it.dataEndpoint,
                                    it.jobType,
                                    it.details
                                )
                            }
                        }
                        JobName.STUN -> (jobResultMapper.mapBack(entity.result) as StunResult?)?.copy(id = entity.id)
                        else -> null
                    }
                } catch (e: Exception) {
                    // Any exception from deserializing or from a cast that does not match the kind
                    // ends in null, as does an unhandled kind, so callers must accept a null for a
                    // stored row.
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Reverses map: LocationData becomes a Location, and a ParsedResult becomes a new
     * JobResultEntity.
     */
    override fun mapBack(input: Any?): Any? {
        return when {
            deviceSdk != null -> {
                val data = input as LocationData
                val location = Location(data.provider).apply {
                    latitude = data.latitude
                    longitude = data.longitude
                    altitude = data.altitude
                    speed = data.speed
                    bearing = data.bearing
                    accuracy = data.horizontalAccuracyMeters
                    // A negative stored time is clamped, so -5 becomes 0, while 0 and positive
                    // values pass through unchanged.
                    time = if (data.timeMs < 0) 0 else data.timeMs
                    // Milliseconds back to nanoseconds, so 5000 ms becomes 5_000_000_000 ns; any
                    // sub-millisecond part lost in map stays lost.
                    elapsedRealtimeNanos = TimeUnit.NANOSECONDS.convert(data.timeSinceBootMs, TimeUnit.MILLISECONDS)
                    // Extras are only attached for a positive count, so a count of 0 round-trips
                    // as no bundle, which map again reads as 0.
                    if (data.satellites > 0) {
                        extras = Bundle().apply {
                            putInt("satellites", data.satellites)
                        }
                    }
                }

                // The optional fields are written after construction and only when the SDK check
                // passes; a null value leaves the Location without that field.
                if (deviceSdk.supportsMslAltitude()) {
                    data.mslAltitudeMeters?.let { location.mslAltitudeMeters = it.toDouble() }
                }
                if (deviceSdk.supportsMslAltitude()) {
                    data.mslAltitudeAccuracyMeters?.let { location.mslAltitudeAccuracyMeters = it.toFloat() }
                }
                if (deviceSdk.supportsVerticalAccuracy()) {
                    data.verticalAccuracyMeters?.let { location.verticalAccuracyMeters = it.toFloat() }
                }
                location
            }
            jobResultMapper != null -> {
                // A null input gives null rather than an empty entity.
                val entity = input as ParsedResult? ?: return null
                // The result is serialized to a JSON string; if serialization yields null, no
                // entity is created.
                val resultJson = (jobResultMapper.map(entity) as String?) ?: return null
                // The time column is the wall clock at storing, not the result's own time of
                // result, and the row id is taken from the parsed result.
                JobResultEntity(
                    entity.id,
                    entity.taskId,
                    System.currentTimeMillis(),
                    entity.jobType,
                    entity.taskName,
                    resultJson
                )
            }
            else -> null
        }
    }

}
