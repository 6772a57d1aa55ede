/*
 * Tests for SdkDataMapper, whose kind number selects the output: kind 0 flattens a ReportInput
 * into a HashMap, kind 1 flattens a MediaReportInput the same way, and kind 2 turns a DeviceInfo
 * into a JSONObject. In the shown cases booleans come out as 1 or 0, and permission states as 1
 * for GRANTED, 0 for DENIED and -1 for NOT_REQUESTED. Nullable sections and fields are expected to
 * be left out when unset rather than written as null. The builders fill every required field with
 * fixed values, so each test varies only what it checks.
 */
package sdk.mapper

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.info.DeviceInfo
import sdk.model.*
import sdk.model.PermissionState.*
import sdk.permission.PermissionStateMapper

@RunWith(RobolectricTestRunner::class)
class SdkDataMapperTest {
    private fun mapper(kind: Int) = SdkDataMapper(PermissionStateMapper(), kind)

    /**
     * Positional values are fixed, so the id comes out as 1L, APP_VRS_CODE as 10 and
     * CLIENT_VRS_CODE as 9; only the five sections change between tests.
     */
    private fun report(locationInfo: LocationInfo? = null, locationState: LocationState? = null,
                       permissions: PermissionsSection? = null, serviceState: ServiceStateSection? = null,
                       screenState: ScreenState? = null) =
        ReportInput(1L, 2L, "r", 35, 10, 9, 11, 12, 3, 4, "h", "c", 1, locationInfo = locationInfo,
            locationState = locationState, permissions = permissions, serviceState = serviceState, screenState = screenState)

    /**
     * The eight permission states end with DENIED, which becomes PM_RECEIVE_BOOT_COMPLETED 0, and
     * the connection stats give an id and a start time.
     */
    private fun profile(dash: Boolean?) = MediaReportInput(5L, "p", "c", 10, 11, 12, "15", 35, 9, 3, 4, "h", 6L, true,
        GRANTED, DENIED, NOT_REQUESTED, GRANTED, GRANTED, GRANTED, GRANTED, DENIED,
        exoplayerVersion = "2.19", exoplayerDashAvailable = dash, connectionInfo = ConnectionStats("cid", 7L, 100L))

    private val device = DeviceInfo("m", "x", 1, 2, 3L, "cc", 4L, "pkg", 34, 5, GRANTED, DENIED, NOT_REQUESTED,
        GRANTED, GRANTED, GRANTED, GRANTED, DENIED, true, false, true, tosNetworkId = "26201", phoneCount = 2)

    /**
     * Only kind 0 accepts a ReportInput; the cast fails if the result is not a HashMap.
     */
    @Suppress("UNCHECKED_CAST")
    private fun reportMap(input: ReportInput) = mapper(0).map(input) as HashMap<String, Any>

    @Test
    fun reportMapFlattensSections() {
        val map = reportMap(report(LocationInfo(1.5, 2.5, provider = "gps"), LocationState(true),
            PermissionsSection(GRANTED, DENIED, NOT_REQUESTED, GRANTED, GRANTED, GRANTED, GRANTED, DENIED),
            ServiceStateSection(isManual = true, isRoaming = false, state = 0), ScreenState(isOn = true, isLocked = false)))
        assertEquals(listOf<Any>(1L, 10, 9), listOf(map["_id"], map["APP_VRS_CODE"], map["CLIENT_VRS_CODE"]))
        assertEquals("h", map["CONFIG_HASH"])
        // isManual true gives 1 and isRoaming false gives 0 for the SS_ keys.
        assertEquals(1, map["SS_IS_MANUAL"])
        assertEquals(0, map["SS_ROAMING"])
        // The first three permission states, GRANTED, DENIED and NOT_REQUESTED, come out as 1, 0
        // and -1.
        assertEquals(1, map["PM_READ_PHONE_STATE"])
        assertEquals(0, map["PM_READ_BASIC_PHONE_STATE"])
        assertEquals(-1, map["PM_ACCESS_FINE_LOCATION"])
        assertEquals(2.5, map["LONGITUDE"])
        assertEquals("gps", map["LOC_PROVIDER"])
        assertEquals(1, map["LOC_ENABLED"])
        assertEquals(1, map["SCREEN_ON"])
        assertEquals(0, map["SCREEN_LOCKED"])
        // sections left null: no wifi, battery or data-traffic keys
        assertFalse(map.containsKey("WF_BSSID") || map.containsKey("BT_LEVEL") || map.containsKey("DT_DELTA_INTERVAL"))
    }

    @Test
    fun profileMapKeepsIdentityPermissionsAndConnectionStart() {
        @Suppress("UNCHECKED_CAST")
        val map = mapper(1).map(profile(dash = false)) as HashMap<String, Any>
        assertEquals(9, map["CLIENT_VRS_CODE"])
        // The true flag in the profile input comes out as 1 here.
        assertEquals(1, map["NETWORK_ROAMING"])
        assertEquals(0, map["PM_RECEIVE_BOOT_COMPLETED"])
        assertEquals("2.19", map["EXOPLAYER_VERSION"])
        // A dash flag of false is written as 0, not left out.
        assertEquals(0, map["EXOPLAYER_DASH_AVAILABLE"])
        assertEquals("cid", map["CONNECTION_ID"])
        assertEquals(7L, map["CONNECTION_START_TIME"])
        // Neither a delta-bytes key nor a Media3 version appears, since the input sets neither.
        assertFalse(map.containsKey("CONNECTION_DELTA_BYTES_TX") || map.containsKey("MEDIA3_VERSION"))
    }

    @Test
    fun deviceJsonHasFixedKeysAndIntPermissions() {
        val json = mapper(2).map(device) as JSONObject
        assertEquals("m", json.getString("MODEL"))
        // get must return exactly -1 as an Int, so permissions are stored as Int values, not
        // strings or longs.
        assertEquals(-1, json.get("PM_ACCESS_FINE_LOCATION"))
        assertEquals(0, json.getInt("IS_SPEED_CELL_ENABLED"))
        assertEquals("26201", json.getString("TOS_NETWORK_ID"))
        // SDK_GENERATION, SDK_PID and SDK_PACKAGE_NAME are checked against values the test never
        // passes in, so they must come from the mapper itself.
        assertEquals(4, json.getInt("SDK_GENERATION"))
        assertEquals(16, json.getInt("SDK_PID"))
        assertEquals("com.example.sdk", json.getString("SDK_PACKAGE_NAME"))
        assertFalse(json.has("SKU") || json.has("TOS_LATITUDE"))
    }

    @Test
    fun nullSectionsAndFlagsStayOut() {
        // one coordinate only, a location state with an unknown flag, no permissions
        val map = reportMap(report(LocationInfo(latitude = 1.5, altitude = 9.0), LocationState(null),
            serviceState = ServiceStateSection(isManual = false, isRoaming = true)))
        assertFalse(map.keys.any { it.startsWith("PM_") })
        // With only latitude and altitude given, neither key is written; the location needs more
        // than these two values before coordinates appear.
        assertFalse(map.containsKey("LATITUDE") || map.containsKey("ALTITUDE"))
        assertFalse(map.containsKey("LOC_ENABLED"))
        assertEquals(0, map["SS_IS_MANUAL"])
        assertFalse(map.containsKey("SS_IS_USING_CARRIER_AGGREGATION") || map.containsKey("SS_STATE"))
        assertFalse(map.containsKey("SCREEN_ON") || map.containsKey("NC_IS_VALIDATED"))
        // A report with every section null writes no SS_ keys and no ANDROID_VRS.
        val bare = reportMap(report())
        assertFalse(bare.containsKey("SS_IS_MANUAL") || bare.containsKey("ANDROID_VRS"))
        @Suppress("UNCHECKED_CAST")
        assertFalse((mapper(1).map(profile(dash = null)) as HashMap<String, Any>).containsKey("EXOPLAYER_DASH_AVAILABLE"))
    }

    @Test
    fun inputOfWrongTypeForKindThrows() {
        // Each kind is given an input it does not take; kind 7 with a MediaReportInput must fail
        // as well.
        listOf(0 to device, 1 to report(), 7 to profile(true)).forEach { (kind, input) ->
            try {
                mapper(kind).map(input)
                // An AssertionError is not a ClassCastException, so it escapes the catch and fails
                // the test.
                throw AssertionError("kind $kind took ${input::class.simpleName}")
            } catch (expected: ClassCastException) {
            }
        }
    }
}
