/*
 * Robolectric tests for two LocationDataMapper setups. One turns a Location fix into LocationData
 * and back; the other turns JobResultEntity rows into parsed results and back. Each conversion
 * must round-trip, and it must show exactly which values are lost or defaulted on the way.
 */
package app.location.mapping

import android.location.Location
import android.os.Bundle
import app.stream.StreamUtils
import device.AppDispatchers
import geo.LocationData
import job.JobName
import jobresult.ParsedResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import results.CallQualityResult
import results.Connection
import results.DownloadResult
import results.ErrorResult
import results.LatencyResult
import results.Network
import results.Report
import results.ReportLocation
import results.ResultList
import results.Selection
import results.UploadResult
import storage.JobResultEntity
import kotlin.reflect.full.primaryConstructor

@RunWith(RobolectricTestRunner::class)
class LocationDataMapperTest {

    /**
     * The two instances differ only in what their constructors receive. The locations mapper is
     * used with Location input, the results mapper with JobResultEntity input.
     */
    private val locations = LocationDataMapper(AppDispatchers(), StreamUtils())
    private val results = LocationDataMapper(StreamUtils(), JsonJobResultMapper())

    @Test
    fun locatedFixWithExtrasAndMslAltitudeMapsBothWays() {
        val fix = Location("gps").apply {
            latitude = 51.5; longitude = -0.12; altitude = 30.0; speed = 2f; bearing = 90f; accuracy = 5f
            // elapsedRealtimeNanos 1_500_999_999 becomes 1500 ms in the data and 1_500_000_000 ns
            // on the way back. The part below a millisecond is dropped, not rounded.
            time = 1_700_000_000_000; elapsedRealtimeNanos = 1_500_999_999; isMock = true
            extras = Bundle().apply { putInt("satellites", 7) }
            mslAltitudeMeters = 25.0; mslAltitudeAccuracyMeters = 1.5f; verticalAccuracyMeters = 3f
        }
        val data = locations.map(fix) as LocationData
        // appStartTimeMs is read from the result itself because the fix does not supply it. The
        // satellites extra of 7 becomes a field.
        assertEquals(
            LocationData(51.5, -0.12, "gps", 1500, data.appStartTimeMs, 1_700_000_000_000, 30.0, 2f, 90f, 5f, 7, true, 25.0, 1.5f, 3f),
            data
        )
        val back = locations.mapBack(data) as Location
        assertEquals(listOf("gps", 51.5, -0.12, 30.0, 2f, 90f, 5f, 1_700_000_000_000, 1_500_000_000L, 7, 25.0, 1.5f, 3f),
            listOf(back.provider, back.latitude, back.longitude, back.altitude, back.speed, back.bearing, back.accuracy, back.time,
                back.elapsedRealtimeNanos, back.extras!!.getInt("satellites"), back.mslAltitudeMeters,
                back.mslAltitudeAccuracyMeters, back.verticalAccuracyMeters))
    }

    @Test
    fun bareFixHasNoSatellitesProviderOrOptionalFields() {
        val data = locations.map(Location(null as String?)) as LocationData
        // A fix with no provider and no extras gives an empty provider, 0 satellites and nulls for
        // the optional accuracy values.
        assertEquals(listOf<Any?>("", 0, false, null, null, null),
            listOf(data.provider, data.satellites, data.isMock, data.mslAltitudeMeters, data.mslAltitudeAccuracyMeters, data.verticalAccuracyMeters))
        // A timeMs of -5 comes back as time 0, and 0 satellites give no extras bundle.
        val back = locations.mapBack(data.copy(timeMs = -5)) as Location
        assertEquals(listOf<Any?>(0L, null, false, false, false),
            listOf(back.time, back.extras, back.hasMslAltitude(), back.hasMslAltitudeAccuracy(), back.hasVerticalAccuracy()))
    }

    /**
     * Only the listed kinds need their own fields. Every other kind must have a primary
     * constructor taking (id, taskId, jobType, taskName) in that order.
     */
    private fun sample(kind: JobName, id: Long): ParsedResult = when (kind) {
        JobName.DOWNLOAD -> DownloadResult(id, 2, kind.name, "DOWNLOAD_SPEED", 12.5, listOf(1.0, 2.5), 4096)
        JobName.UPLOAD -> UploadResult(id, 2, kind.name, "UPLOAD_SPEED", 8.0, 7.5, null, 2048)
        JobName.NETWORK_LATENCY -> LatencyResult(id, 2, kind.name, "LATENCY", 23)
        JobName.RESULT_LIST -> ResultList(id, 2, kind.name, "REPORTS", listOf(
            Report(Selection(true), "fine", Network(13, "LTE"), Connection(16885952, "wlan0"), ReportLocation(1.5, 2.5)),
            Report(null, null, null, null, null)))
        JobName.ERROR -> ErrorResult(id, 2, 3, "task", kind.name, "https://a.example", "timeout")
        JobName.CALL_QUALITY -> CallQualityResult(id, 2, 3, "task", "https://a.example", kind.name, null)
        else -> kind.resultType.primaryConstructor!!.call(id, 2L, kind.name, "task")
    }

    @Test
    fun everyJobKindRoundTripsWithTheRowId() {
        for (kind in JobName.entries) {
            // mapBack must keep the id, the taskId 2 and the kind name as jobType. Mapping the row
            // again with id 99 must give the sample built with 99.
            val entity = results.mapBack(sample(kind, 1)) as JobResultEntity
            assertEquals(listOf<Any>(1L, 2L, kind.name), listOf(entity.id, entity.taskId, entity.jobType))
            assertEquals(sample(kind, 99), results.map(entity.copy(id = 99)))
        }
    }

    @Test
    fun unreadableRowsGiveNull() {
        // A null row, an unknown jobType and a result that is not JSON each give null.
        assertNull(results.map(null))
        assertNull(results.map(JobResultEntity(1, 2, 3, "NO_SUCH_JOB", "task", "{}")))
        assertNull(results.map(JobResultEntity(1, 2, 3, "DOWNLOAD", "task", "not json")))
    }
}
