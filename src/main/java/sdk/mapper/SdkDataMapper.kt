/*
 * Turns collected measurement objects into flat key-value upload payloads, and the kind fixed at
 * construction decides which one: map casts its untyped input to ReportInput, MediaReportInput or
 * DeviceInfo and fills a HashMap for the first two or a JSONObject for the third. Permission
 * fields in every payload first pass through the injected PermissionUploadMapper, so the encoding
 * of permission states lives there, not here. Nullable booleans become 1 or 0 through Kotlin's
 * let, which leaves a null input null, and possibly-null values go to MapUtils or JsonUtils
 * instead of a bare put. The companion helpers each flatten one sub-object under its own key
 * prefix and are called from buildReport, writing into the map it is filling.
 */
package sdk.mapper

import app.location.mapping.PermissionUploadMapper
import app.util.JsonUtils
import app.util.MapUtils
import sdk.info.DeviceInfo
import sdk.model.ConnectionStats
import sdk.model.DataTraffic
import sdk.model.DeviceStorage
import sdk.model.DisplayInfo
import sdk.model.EsimInfo
import sdk.model.LightSensor
import sdk.model.MediaReportInput
import sdk.model.NetworkCapabilities2
import sdk.model.PhysicalChannel
import sdk.model.PublicIpInfo
import sdk.model.ReportInput
import sdk.model.ScreenState
import sdk.model.SignalStrength

import org.json.JSONObject

// kind 0 builds the report map, 1 the profile map, anything else the device JSON object.
class SdkDataMapper(
    private val permissionUploadMapper: PermissionUploadMapper,
    private val kind: Int
) : PermissionUploadMapper {

    companion object {
        @JvmStatic
        fun putDataTraffic(info: DataTraffic?, map: HashMap<String, Any>) {
            // A null info makes every info?.x below null, so the same 25 keys are offered to
            // MapUtils.put whether or not traffic was measured. What ends up stored for a null is
            // decided inside MapUtils.
            MapUtils.put(map, "DT_DELTA_TX_BYTES_WIFI", info?.deltaTxBytesWifi)
            MapUtils.put(map, "DT_DELTA_RX_BYTES_WIFI", info?.deltaRxBytesWifi)
            MapUtils.put(map, "DT_DELTA_TX_BYTES_CELL", info?.deltaTxBytesCell)
            MapUtils.put(map, "DT_DELTA_RX_BYTES_CELL", info?.deltaRxBytesCell)
            // The interval travels as its own key next to the delta counters. No rate is computed
            // here, so DT_DELTA_TX_BYTES_WIFI is never divided by it in this code.
            MapUtils.put(map, "DT_DELTA_INTERVAL", info?.deltaInterval)
            MapUtils.put(map, "DT_DELTA_TX_DROPS_WIFI", info?.deltaTxDropsWifi)
            MapUtils.put(map, "DT_DELTA_TX_PACKETS_WIFI", info?.deltaTxPacketsWifi)
            MapUtils.put(map, "DT_DELTA_TX_DROPS_CELL", info?.deltaTxDropsCell)
            MapUtils.put(map, "DT_DELTA_TX_PACKETS_CELL", info?.deltaTxPacketsCell)
            MapUtils.put(map, "DT_DELTA_RX_DROPS_WIFI", info?.deltaRxDropsWifi)
            MapUtils.put(map, "DT_DELTA_RX_PACKETS_WIFI", info?.deltaRxPacketsWifi)
            MapUtils.put(map, "DT_DELTA_RX_DROPS_CELL", info?.deltaRxDropsCell)
            MapUtils.put(map, "DT_DELTA_RX_PACKETS_CELL", info?.deltaRxPacketsCell)
            // Cumulative counters follow the deltas. Both sets are copied unchanged, so a delta is
            // never derived here from two totals.
            MapUtils.put(map, "DT_TOT_TX_DROPS_WIFI", info?.totTxDropsWifi)
            MapUtils.put(map, "DT_TOT_TX_PACKETS_WIFI", info?.totTxPacketsWifi)
            MapUtils.put(map, "DT_TOT_TX_DROPS_CELL", info?.totTxDropsCell)
            MapUtils.put(map, "DT_TOT_TX_PACKETS_CELL", info?.totTxPacketsCell)
            MapUtils.put(map, "DT_TOT_RX_DROPS_WIFI", info?.totRxDropsWifi)
            MapUtils.put(map, "DT_TOT_RX_PACKETS_WIFI", info?.totRxPacketsWifi)
            MapUtils.put(map, "DT_TOT_RX_DROPS_CELL", info?.totRxDropsCell)
            MapUtils.put(map, "DT_TOT_RX_PACKETS_CELL", info?.totRxPacketsCell)
            MapUtils.put(map, "DT_TOT_RX_BYTES_CELL", info?.totRxBytesCell)
            MapUtils.put(map, "DT_TOT_RX_BYTES_WIFI", info?.totRxBytesWifi)
            MapUtils.put(map, "DT_TOT_TX_BYTES_CELL", info?.totTxBytesCell)
            MapUtils.put(map, "DT_TOT_TX_BYTES_WIFI", info?.totTxBytesWifi)
        }

        @JvmStatic
        fun putConnection(info: ConnectionStats?, map: HashMap<String, Any>) {
            // All eight connection keys are written here. The profile branch of map, by contrast,
            // copies only CONNECTION_ID and CONNECTION_START_TIME from its connectionInfo.
            MapUtils.put(map, "CONNECTION_ID", info?.id)
            MapUtils.put(map, "CONNECTION_START_TIME", info?.startTime)
            // Totals and their wifi and cell splits are sent side by side. Nothing checks that TX
            // equals TX_WIFI plus TX_CELL.
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_TX", info?.deltaBytesTx)
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_TX_WIFI", info?.deltaBytesTxWifi)
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_TX_CELL", info?.deltaBytesTxCell)
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_RX", info?.deltaBytesRx)
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_RX_WIFI", info?.deltaBytesRxWifi)
            MapUtils.put(map, "CONNECTION_DELTA_BYTES_RX_CELL", info?.deltaBytesRxCell)
        }

        @JvmStatic
        fun putDeviceStorage(info: DeviceStorage?, map: HashMap<String, Any>) {
            // Free and used amounts go out as separate keys for storage and RAM. The matching
            // totals are written only by the device JSON branch, as DEVICE_STORAGE_TOTAL_BYTES and
            // DEVICE_RAM_TOTAL_BYTES.
            MapUtils.put(map, "DEVICE_STORAGE_FREE_BYTES", info?.storageFreeBytes)
            MapUtils.put(map, "DEVICE_STORAGE_USED_BYTES", info?.storageUsedBytes)
            MapUtils.put(map, "DEVICE_RAM_FREE_BYTES", info?.ramFreeBytes)
            MapUtils.put(map, "DEVICE_RAM_USED_BYTES", info?.ramUsedBytes)
        }

        @JvmStatic
        fun putEsim(info: EsimInfo?, map: HashMap<String, Any>) {
            // isEsimEnabled is a nullable Boolean: true gives 1, false gives 0, and a null (or a
            // null info) stays null because ?.let skips its block on null. Every flag in this file
            // follows the same pattern.
            MapUtils.put(map, "IS_ESIM_ENABLED", info?.isEsimEnabled?.let { if (it) 1 else 0 })
            MapUtils.put(map, "ESIM_OS_VERSION", info?.osVersion)
            MapUtils.put(map, "ESIM_CARD_ID_FOR_DEFAULT_EUICC", info?.cardIdForDefaultEuicc)
        }

        @JvmStatic
        fun putPublicIp(info: PublicIpInfo?, map: HashMap<String, Any>) {
            // The latest IP, its timestamp and the list of IPs are copied as they are.
            // LAST_PUBLIC_IPS is also written by the profile branch of map, from
            // MediaReportInput.lastPublicIps.
            MapUtils.put(map, "LAST_PUBLIC_IP", info?.publicIp)
            MapUtils.put(map, "LAST_PUBLIC_IP_TIMESTAMP", info?.timestamp)
            MapUtils.put(map, "LAST_PUBLIC_IPS", info?.publicIps)
        }

        @JvmStatic
        fun putLight(info: LightSensor?, map: HashMap<String, Any>) {
            // The reading and its accuracy are copied without any conversion.
            MapUtils.put(map, "LIGHT", info?.light)
            MapUtils.put(map, "LIGHT_ACC", info?.lightAcc)
        }

        @JvmStatic
        fun putNetworkCapabilities(info: NetworkCapabilities2?, map: HashMap<String, Any>) {
            // Flags are encoded one by one, so each key is independent. For example,
            // isCaptivePortal = false with isValidated = null yields 0 for NC_IS_CAPTIVE_PORTAL
            // and null for NC_IS_VALIDATED.
            MapUtils.put(map, "NC_IS_CAPTIVE_PORTAL", info?.isCaptivePortal?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_CBS_AVAILABLE", info?.isCbsAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_DUN_AVAILABLE", info?.isDunAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_EIMS_AVAILABLE", info?.isEimsAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_FOREGROUND_APPS", info?.isForegroundApps?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_FOTA_AVAILABLE", info?.isFotaAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_IA_AVAILABLE", info?.isIaAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_IMS_AVAILABLE", info?.isImsAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_INTERNET_AVAILABLE", info?.isInternetAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_MMS_AVAILABLE", info?.isMmsAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_RCS_AVAILABLE", info?.isRcsAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_SUPL_AVAILABLE", info?.isSuplAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_WIFI_P2P_AVAILABLE", info?.isWifiP2pAvailable?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_XCAP_AVAILABLE", info?.isXcapAvailable?.let { if (it) 1 else 0 })
            // The NOT_ keys keep the source's negated sense: isNotMetered true is sent as
            // NC_IS_NOT_METERED = 1, not as a metered flag of 0.
            MapUtils.put(map, "NC_IS_NOT_CONGESTED", info?.isNotCongested?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_NOT_METERED", info?.isNotMetered?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_NOT_RESTRICTED", info?.isNotRestricted?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_NOT_ROAMING", info?.isNotRoaming?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_NOT_SUSPENDED", info?.isNotSuspended?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_NOT_VPN", info?.isNotVpn?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRUSTED", info?.isTrusted?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_VALIDATED", info?.isValidated?.let { if (it) 1 else 0 })
            // Transport flags are separate keys rather than one type value. More than one can
            // therefore be 1 at once if the source reports it, for example cellular together with
            // VPN.
            MapUtils.put(map, "NC_IS_TRANSPORT_BLUETOOTH", info?.isTransportBluetooth?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_CELLULAR", info?.isTransportCellular?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_ETHERNET", info?.isTransportEthernet?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_LOWPAN", info?.isTransportLowpan?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_VPN", info?.isTransportVpn?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_WIFI", info?.isTransportWifi?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_TRANSPORT_WIFI_AWARE", info?.isTransportWifiAware?.let { if (it) 1 else 0 })
            // The two bandwidths and NC_CAPABILITIES below are the only fields in this helper that
            // are not turned into 1 or 0. They pass through unencoded.
            MapUtils.put(map, "NC_UPSTREAM_BANDWIDTH_KBPS", info?.upstreamBandwidthKbps)
            MapUtils.put(map, "NC_DOWNSTREAM_BANDWIDTH_KBPS", info?.downstreamBandwidthKbps)
            MapUtils.put(map, "NC_IS_NETWORK_ENTERPRISE", info?.isNetworkEnterprise?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_CONNECTED_TO_HEAD_UNIT", info?.isConnectedToHeadUnit?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_CAPABILITIES", info?.capabilities)
            MapUtils.put(map, "NC_IS_LOCAL_NETWORK", info?.isLocalNetwork?.let { if (it) 1 else 0 })
            MapUtils.put(map, "NC_IS_SATELLITE", info?.isSatellite?.let { if (it) 1 else 0 })
        }

        @JvmStatic
        fun putScreen(info: ScreenState?, map: HashMap<String, Any>) {
            // Screen on and screen locked are two independent flags. A null ScreenState hands null
            // to MapUtils for both, never 0.
            MapUtils.put(map, "SCREEN_ON", info?.isOn?.let { if (it) 1 else 0 })
            MapUtils.put(map, "SCREEN_LOCKED", info?.isLocked?.let { if (it) 1 else 0 })
        }

        @JvmStatic
        fun putSignalStrength(info: SignalStrength?, map: HashMap<String, Any>) {
            // Signal fields are copied as read; none is clamped or converted here.
            MapUtils.put(map, "GSM_SIGNAL_STRENGTH", info?.gsmSignalStrength)
            MapUtils.put(map, "GSM_BIT_ERROR_RATE", info?.gsmBitErrorRate)
            MapUtils.put(map, "CDMA_DBM", info?.cdmaDbm)
            MapUtils.put(map, "CDMA_ECIO", info?.cdmaEcio)
            MapUtils.put(map, "EVDO_DBM", info?.evdoDbm)
            MapUtils.put(map, "EVDO_ECIO", info?.evdoEcio)
            MapUtils.put(map, "EVDO_SNR", info?.evdoSnr)
            // The textual form is sent next to the parsed numbers as its own key, and it is not
            // re-parsed here.
            MapUtils.put(map, "SIGNAL_STRENGTH_STRING", info?.signalStrengthString)
            MapUtils.put(map, "SIGNAL_STRENGTH_TIME", info?.signalStrengthTime)
        }

        @JvmStatic
        fun putDisplayInfo(info: DisplayInfo?, map: HashMap<String, Any>) {
            // Both the reported and the override network type are sent as raw ints, with no
            // mapping to names.
            MapUtils.put(map, "DISPLAY_NETWORK_TYPE_INT", info?.networkTypeInt)
            MapUtils.put(map, "DISPLAY_OVERRIDE_NETWORK_TYPE_INT", info?.overrideNetworkTypeInt)
            MapUtils.put(map, "DISPLAY_NETWORK_TYPE_UPDATE_TIME", info?.networkTypeUpdateTime)
        }

        @JvmStatic
        fun putPhysicalChannel(info: PhysicalChannel?, map: HashMap<String, Any>) {
            // The physical channel config goes out as one string with its timestamp and is not
            // broken into fields.
            MapUtils.put(map, "PHYSICAL_CHANNEL_CONFIG_STRING", info?.configString)
            MapUtils.put(map, "PHYSICAL_CHANNEL_CONFIG_TIMESTAMP", info?.configTimestamp)
        }
    }

    /**
     * The branch depends only on kind, not on the runtime class of input. An input of the wrong
     * class for this instance's kind therefore fails with a ClassCastException at the as cast.
     * Kinds 0 and 1 return a HashMap<String, Any>, and every other kind returns a JSONObject;
     * callers must tell these apart, since the declared result is Any.
     */
    override fun map(input: Any): Any =
        when (kind) {
            0 -> buildReport(input)
            1 -> {
                // Values written with a direct put always create their key. Only the later
                // MapUtils calls handle sources that may be null.
                val profileUpload = input as MediaReportInput
                HashMap<String, Any>().apply {
                    put("_id", profileUpload.id)
                    put("NAME", profileUpload.name)
                    put("COHORT_ID", profileUpload.cohortId)
                    put("APP_VRS_CODE", profileUpload.appVrsCode)
                    put("DC_VRS_CODE", profileUpload.dcVrsCode)
                    put("DB_VRS_CODE", profileUpload.dbVrsCode)
                    put("ANDROID_VRS", profileUpload.androidVrs)
                    put("ANDROID_SDK", profileUpload.androidSdk)
                    put("CLIENT_VRS_CODE", profileUpload.clientVrsCode)
                    // The config revision, id and hash are copied as held, and no hash is computed
                    // from them here.
                    put("REPORT_CONFIG_REVISION", profileUpload.reportConfigRevision)
                    put("REPORT_CONFIG_ID", profileUpload.reportConfigId)
                    put("CONFIG_HASH", profileUpload.configHash)
                    put("TIME", profileUpload.time)
                    // networkRoaming is a non-null Boolean here, so NETWORK_ROAMING is always 0 or
                    // 1, never null.
                    put("NETWORK_ROAMING", if (profileUpload.networkRoaming) 1 else 0)
                    // The permission mapper's result is stored exactly as returned, whatever its
                    // type. The device branch below instead forces it to Int.
                    put("PM_READ_PHONE_STATE", permissionUploadMapper.map(profileUpload.readPhoneState))
                    put("PM_READ_BASIC_PHONE_STATE", permissionUploadMapper.map(profileUpload.readBasicPhoneState))
                    put("PM_ACCESS_FINE_LOCATION", permissionUploadMapper.map(profileUpload.accessFineLocation))
                    put("PM_ACCESS_COARSE_LOCATION", permissionUploadMapper.map(profileUpload.accessCoarseLocation))
                    put("PM_ACCESS_BACKGROUND_LOCATION", permissionUploadMapper.map(profileUpload.accessBackgroundLocation))
                    put("PM_ACCESS_WIFI_STATE", permissionUploadMapper.map(profileUpload.accessWifiState))
                    put("PM_ACCESS_NETWORK_STATE", permissionUploadMapper.map(profileUpload.accessNetworkState))
                    put("PM_RECEIVE_BOOT_COMPLETED", permissionUploadMapper.map(profileUpload.receiveBootCompleted))
                    // Version strings go through MapUtils.putString, while flags and numbers use
                    // MapUtils.put, so any string-specific handling in MapUtils applies to these
                    // keys only.
                    MapUtils.putString(this, "EXOPLAYER_VERSION", profileUpload.exoplayerVersion)
                    // Each availability flag is filled independently of its inferred version: a
                    // false flag still sends 0 even when the version beside it is null.
                    MapUtils.put(this, "EXOPLAYER_DASH_AVAILABLE", profileUpload.exoplayerDashAvailable?.let { if (it) 1 else 0 })
                    MapUtils.putString(this, "EXOPLAYER_DASH_INFERRED_VERSION", profileUpload.exoplayerDashInferredVersion)
                    MapUtils.put(this, "EXOPLAYER_HLS_AVAILABLE", profileUpload.exoplayerHlsAvailable?.let { if (it) 1 else 0 })
                    MapUtils.putString(this, "EXOPLAYER_HLS_INFERRED_VERSION", profileUpload.exoplayerHlsInferredVersion)
                    MapUtils.put(this, "KOTLIN_VERSION", profileUpload.kotlinVersion)
                    MapUtils.put(this, "ANDROID_MIN_SDK", profileUpload.androidMinSdk)
                    MapUtils.put(this, "APP_STANDBY_BUCKET", profileUpload.appStandbyBucket)
                    MapUtils.put(this, "SDK_DATA_USAGE_INFO", profileUpload.sdkDataUsageInfo)
                    // Only the id and start time are taken from connectionInfo. putConnection is
                    // not called here, so the delta byte keys never appear in this payload.
                    val connection = profileUpload.connectionInfo
                    MapUtils.put(this, "CONNECTION_ID", connection?.id)
                    MapUtils.put(this, "CONNECTION_START_TIME", connection?.startTime)
                    // ACCESS_POINT_NAME and SIM_CARRIER_ID are read straight from
                    // MediaReportInput, while the report branch takes the same keys from its
                    // simCarrier section.
                    MapUtils.put(this, "ACCESS_POINT_NAME", profileUpload.accessPointName)
                    MapUtils.put(this, "SIM_CARRIER_ID", profileUpload.simCarrierId)
                    MapUtils.putString(this, "MEDIA3_VERSION", profileUpload.media3Version)
                    MapUtils.put(this, "MEDIA3_DASH_AVAILABLE", profileUpload.media3DashAvailable?.let { if (it) 1 else 0 })
                    MapUtils.putString(this, "MEDIA3_DASH_INFERRED_VERSION", profileUpload.media3DashInferredVersion)
                    MapUtils.put(this, "MEDIA3_HLS_AVAILABLE", profileUpload.media3HlsAvailable?.let { if (it) 1 else 0 })
                    MapUtils.putString(this, "MEDIA3_HLS_INFERRED_VERSION", profileUpload.media3HlsInferredVersion)
                    // The list is written under the same key that putPublicIp uses, so both
                    // payloads expose it under one name.
                    MapUtils.put(this, "LAST_PUBLIC_IPS", profileUpload.lastPublicIps)
                }
            }
            else -> {
                // The device payload is a JSONObject rather than a map, so its values go through
                // org.json put or JsonUtils instead of MapUtils.
                val deviceUpload = input as DeviceInfo
                JSONObject().apply {
                    // Direct put always writes these keys. The JsonUtils.put calls that follow,
                    // starting with MANUFACTURER_CODE, cover the remaining fields.
                    put("MODEL", deviceUpload.model)
                    put("MANUFACTURER", deviceUpload.manufacturer)
                    put("TOS_APP_VERSION_CODE", deviceUpload.tosAppVersionCode)
                    put("PHONE_TYPE", deviceUpload.phoneType)
                    put("TOS_TIME", deviceUpload.tosTime)
                    put("CLIENT_CODE", deviceUpload.clientCode)
                    put("DEVICE_ID_TIME", deviceUpload.deviceIdTime)
                    put("PACKAGE_NAME", deviceUpload.packageName)
                    put("ANDROID_TARGET_SDK", deviceUpload.androidTargetSdk)
                    JsonUtils.put(this, "MANUFACTURER_CODE", deviceUpload.manufacturerCode)
                    JsonUtils.put(this, "TOS_NETWORK_ID", deviceUpload.tosNetworkId)
                    JsonUtils.put(this, "TOS_NETWORK_ID_SIM", deviceUpload.tosNetworkIdSim)
                    JsonUtils.put(this, "TYPE_ALLOCATION_CODE", deviceUpload.typeAllocationCode)
                    // The mapper returns Any, which must be a Number here, or the cast throws and
                    // map fails before returning. A Long 2 becomes the Int 2 through toInt, and a
                    // Double 2.7 is truncated to 2.
                    put("PM_READ_PHONE_STATE", (permissionUploadMapper.map(deviceUpload.readPhoneState) as Number).toInt())
                    put("PM_READ_BASIC_PHONE_STATE", (permissionUploadMapper.map(deviceUpload.readBasicPhoneState) as Number).toInt())
                    put("PM_ACCESS_FINE_LOCATION", (permissionUploadMapper.map(deviceUpload.accessFineLocation) as Number).toInt())
                    put("PM_ACCESS_COARSE_LOCATION", (permissionUploadMapper.map(deviceUpload.accessCoarseLocation) as Number).toInt())
                    put("PM_ACCESS_BACKGROUND_LOCATION", (permissionUploadMapper.map(deviceUpload.accessBackgroundLocation) as Number).toInt())
                    put("PM_ACCESS_WIFI_STATE", (permissionUploadMapper.map(deviceUpload.accessWifiState) as Number).toInt())
                    put("PM_ACCESS_NETWORK_STATE", (permissionUploadMapper.map(deviceUpload.accessNetworkState) as Number).toInt())
                    put("PM_RECEIVE_BOOT_COMPLETED", (permissionUploadMapper.map(deviceUpload.receiveBootCompleted) as Number).toInt())
                    // These three switches are non-null Booleans and are always sent as 0 or 1.
                    put("IS_CORE_ENABLED", if (deviceUpload.isCoreEnabled) 1 else 0)
                    put("IS_SPEED_CELL_ENABLED", if (deviceUpload.isSpeedCellEnabled) 1 else 0)
                    put("IS_SPEED_WIFI_ENABLED", if (deviceUpload.isSpeedWifiEnabled) 1 else 0)
                    put("TOS_GOOGLE_PLAY_SERVICES_VERSION", deviceUpload.tosGooglePlayServicesVersion)
                    JsonUtils.put(this, "TOS_SB_NETWORK_ID", deviceUpload.tosSbNetworkId)
                    JsonUtils.put(this, "TOS_NETWORK_NAME", deviceUpload.tosNetworkName)
                    JsonUtils.put(this, "TOS_NETWORK_NAME_SIM", deviceUpload.tosNetworkNameSim)
                    // Coordinates go through JsonUtils.put, so a missing value is handled there
                    // rather than by org.json's own put.
                    JsonUtils.put(this, "TOS_LATITUDE", deviceUpload.tosLatitude)
                    JsonUtils.put(this, "TOS_LONGITUDE", deviceUpload.tosLongitude)
                    JsonUtils.put(this, "PHONE_COUNT", deviceUpload.phoneCount)
                    // SDK_GENERATION is a fixed value written on every device object, independent
                    // of deviceUpload.
                    put("SDK_GENERATION", 4)
                    JsonUtils.put(this, "SOC_MANUFACTURER", deviceUpload.socManufacturer)
                    JsonUtils.put(this, "SOC_MODEL", deviceUpload.socModel)
                    JsonUtils.put(this, "SKU", deviceUpload.sku)
                    JsonUtils.put(this, "ODM_SKU", deviceUpload.odmSku)
                    JsonUtils.put(this, "TAGS", deviceUpload.tags)
                    // Device totals for RAM and storage live here, while putDeviceStorage writes
                    // the free and used figures into the report map.
                    JsonUtils.put(this, "DEVICE_RAM_TOTAL_BYTES", deviceUpload.deviceRamTotalBytes)
                    JsonUtils.put(this, "DEVICE_STORAGE_TOTAL_BYTES", deviceUpload.deviceStorageTotalBytes)
                    JsonUtils.put(this, "DEVICE_LANGUAGE", deviceUpload.deviceLanguage)
                    JsonUtils.put(this, "DEVICE_COUNTRY_CODE", deviceUpload.deviceCountryCode)
                    JsonUtils.put(this, "DEVICE_USER_AGENT", deviceUpload.deviceUserAgent)
                    // Only the landscape width and height are sent; no portrait pair is derived
                    // from them here.
                    JsonUtils.put(this, "SCREEN_WIDTH_LANDSCAPE", deviceUpload.screenWidthLandscape)
                    JsonUtils.put(this, "SCREEN_HEIGHT_LANDSCAPE", deviceUpload.screenHeightLandscape)
                    JsonUtils.put(this, "HARDWARE", deviceUpload.hardware)
                    // SDK_PROCESS and SDK_PID are constants in this code, read neither from the
                    // running process nor from deviceUpload.
                    put("SDK_PROCESS", 0)
                    put("SDK_PID", 16)
                    JsonUtils.put(this, "REGISTRATION_KEY", deviceUpload.registrationKey)
                    // SDK_PACKAGE_NAME is a fixed string, separate from PACKAGE_NAME above, which
                    // comes from deviceUpload.
                    JsonUtils.putString(this, "SDK_PACKAGE_NAME", "com.example.sdk")
                    // The offset and the zone id are sent side by side, and the offset is not
                    // recomputed from the id here.
                    JsonUtils.put(this, "TIMEZONE_OFFSET_MS", deviceUpload.timezoneOffsetMs)
                    JsonUtils.putString(this, "TIMEZONE_ID", deviceUpload.timezoneId)
                }
            }
        }

    /**
     * Builds the kind 0 payload by casting to ReportInput, which throws a ClassCastException
     * otherwise, and writing every section into one flat HashMap. Section prefixes keep keys
     * apart, and when a direct put writes a key twice, the last value wins. The sections are
     * visited in a fixed order, but only the contents matter, since a HashMap keeps no insertion
     * order.
     */
    private fun buildReport(input: Any): Any {
        val reportInput = input as ReportInput
        return HashMap<String, Any>().apply {
            // Header fields up to NETWORK_CONNECTION_TYPE use direct put and so always appear.
            // ANDROID_VRS and the later sections go through MapUtils.put instead.
            put("_id", reportInput.id)
            put("TIME", reportInput.time)
            put("NAME", reportInput.name)
            put("ANDROID_SDK", reportInput.androidSdk)
            MapUtils.put(this, "ANDROID_VRS", reportInput.androidVrs)
            put("APP_VRS_CODE", reportInput.appVrsCode)
            put("CLIENT_VRS_CODE", reportInput.clientVrsCode)
            put("APP_VRS_CODE", reportInput.appVrsCode)
            put("DC_VRS_CODE", reportInput.dcVrsCode)
            put("DB_VRS_CODE", reportInput.dbVrsCode)
            put("REPORT_CONFIG_REVISION", reportInput.reportConfigRevision)
            put("REPORT_CONFIG_ID", reportInput.reportConfigId)
            put("CONFIG_HASH", reportInput.configHash)
            put("COHORT_ID", reportInput.cohortId)
            put("NETWORK_CONNECTION_TYPE", reportInput.networkConnectionType)
            // CELLS_INFO is passed as one value, whatever structure ReportInput holds, and is not
            // flattened into per-cell keys. The gsm, lte, cdma and wcdma sections below are
            // flattened separately.
            MapUtils.put(this, "CELLS_INFO", reportInput.cellsInfo)

            // Each section first reads its nullable sub-object into a local, so one ?. per key
            // covers the case where the whole section is absent.
            val networkSettings = reportInput.networkSettings
            MapUtils.put(this, "DATA_ENABLED", networkSettings?.dataEnabled?.let { if (it) 1 else 0 })
            // PREFERRED_NETWORK_MODE keeps its raw value, while the settings flags around it
            // become 1 or 0.
            MapUtils.put(this, "PREFERRED_NETWORK_MODE", networkSettings?.preferredNetworkMode)
            MapUtils.put(this, "ADAPTIVE_CONNECTIVITY_ENABLED", networkSettings?.adaptiveConnectivityEnabled?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_AIRPLANE_MODE_ON", networkSettings?.isAirplaneModeOn?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_TETHERING", networkSettings?.isTethering?.let { if (it) 1 else 0 })

            val serviceState = reportInput.serviceState
            // isManual is a non-null Boolean, so the value is null only when serviceState itself
            // is null; with a service state present it is always 0 or 1. isUsingCarrierAggregation
            // below is nullable and can be null on its own.
            MapUtils.put(this, "SS_IS_MANUAL", serviceState?.let { if (it.isManual) 1 else 0 })
            MapUtils.put(this, "SS_OPERATOR_ALPHA_LNG", serviceState?.operatorAlphaLong)
            MapUtils.put(this, "SS_OPERATOR_NUM", serviceState?.operatorNum)
            MapUtils.put(this, "SS_ROAMING", serviceState?.let { if (it.isRoaming) 1 else 0 })
            MapUtils.put(this, "SS_STATE", serviceState?.state)
            MapUtils.put(this, "SS_IS_USING_CARRIER_AGGREGATION", serviceState?.isUsingCarrierAggregation?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SS_STRING_VALUE", serviceState?.stringValue)
            // Bandwidths and registration info are stored as whole values, not split into keys.
            // NETWORK_REGISTRATION_INFO comes from serviceState but carries no SS_ prefix.
            MapUtils.put(this, "SS_CELL_BANDWIDTHS", serviceState?.cellBandwidths)
            MapUtils.put(this, "SS_UPDATE_TIME", serviceState?.updateTime)
            MapUtils.put(this, "NETWORK_REGISTRATION_INFO", serviceState?.networkRegistrationInfo)

            // Unlike most sections, a null permissions object skips this block entirely, so no PM_
            // key is written at all, rather than each key being handed a null.
            reportInput.permissions?.let { permissions ->
                put("PM_READ_PHONE_STATE", permissionUploadMapper.map(permissions.readPhoneState))
                put("PM_READ_BASIC_PHONE_STATE", permissionUploadMapper.map(permissions.readBasicPhoneState))
                put("PM_ACCESS_FINE_LOCATION", permissionUploadMapper.map(permissions.accessFineLocation))
                put("PM_ACCESS_COARSE_LOCATION", permissionUploadMapper.map(permissions.accessCoarseLocation))
                put("PM_ACCESS_BACKGROUND_LOCATION", permissionUploadMapper.map(permissions.accessBackgroundLocation))
                put("PM_ACCESS_WIFI_STATE", permissionUploadMapper.map(permissions.accessWifiState))
                put("PM_ACCESS_NETWORK_STATE", permissionUploadMapper.map(permissions.accessNetworkState))
                put("PM_RECEIVE_BOOT_COMPLETED", permissionUploadMapper.map(permissions.receiveBootCompleted))
            }

            // Location fields are only sent when both coordinates are known.
            reportInput.locationInfo?.let { locationInfo ->
                locationInfo.latitude?.let { latitude ->
                    locationInfo.longitude?.let { longitude ->
                        MapUtils.put(this, "ALTITUDE", locationInfo.altitude)
                        // Example: a latitude of 48.1 with a null longitude writes none of these
                        // keys, ALTITUDE included, even when the altitude is known.
                        MapUtils.put(this, "LATITUDE", latitude)
                        MapUtils.put(this, "LONGITUDE", longitude)
                        MapUtils.put(this, "LOC_ACCURACY", locationInfo.accuracy)
                        MapUtils.put(this, "LOC_AGE", locationInfo.age)
                        // Mocking uses the 1/0 encoding, while accuracy, age, speed and the
                        // altitude fields are copied unchanged.
                        MapUtils.put(this, "LOC_MOCKING_ENABLED", locationInfo.mockingEnabled?.let { if (it) 1 else 0 })
                        MapUtils.put(this, "LOC_SPEED", locationInfo.speed)
                        MapUtils.put(this, "LOC_TIME", locationInfo.time)
                        MapUtils.put(this, "LOC_PROVIDER", locationInfo.provider)
                        MapUtils.put(this, "LOC_MSL_ALTITUDE_METERS", locationInfo.mslAltitudeMeters)
                        MapUtils.put(this, "LOC_MSL_ALTITUDE_ACCURACY_METERS", locationInfo.mslAltitudeAccuracyMeters)
                        MapUtils.put(this, "ALTITUDE_ACCURACY_METERS", locationInfo.altitudeAccuracyMeters)
                    }
                }
            }

            // LOC_ENABLED is offered only when locationState exists. A state whose enabled is null
            // still hands null to MapUtils.
            reportInput.locationState?.let { locationState ->
                MapUtils.put(this, "LOC_ENABLED", locationState.enabled?.let { if (it) 1 else 0 })
            }

            // The role flags further down (data, default, SMS, voice, active data) are independent
            // keys, so a single SIM entry may carry several 1s.
            val statusInfo = reportInput.statusInfo
            MapUtils.put(this, "SB_ACTIVE_COUNT", statusInfo?.activeCount)
            MapUtils.put(this, "SB_ACTIVE_COUNT_MAX", statusInfo?.activeCountMax)
            MapUtils.put(this, "SB_CARRIER_NAME", statusInfo?.carrierName)
            MapUtils.put(this, "SB_DATA_ROAMING", statusInfo?.dataRoaming)
            MapUtils.put(this, "SB_DISPLAY_NAME", statusInfo?.displayName)
            MapUtils.put(this, "SB_ID", statusInfo?.id)
            MapUtils.put(this, "SB_IS_DATA_SIM", statusInfo?.isDataSim?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SB_IS_DEFAULT_SIM", statusInfo?.isDefaultSim?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SB_IS_SMS_SIM", statusInfo?.isSmsSim?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SB_IS_VOICE_SIM", statusInfo?.isVoiceSim?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SB_IS_ACTIVE_DATA_SIM", statusInfo?.isActiveDataSim?.let { if (it) 1 else 0 })
            // The code list is stored whole, as statusInfo holds it.
            MapUtils.put(this, "SB_MCCMNC_LIST", statusInfo?.mccmncList)
            MapUtils.put(this, "SB_NETWORK_ID", statusInfo?.networkId)
            MapUtils.put(this, "SB_SLOT_INDEX", statusInfo?.slotIndex)
            MapUtils.put(this, "SB_CARD_ID", statusInfo?.cardId)
            MapUtils.put(this, "SB_IS_EMBEDDED", statusInfo?.isEmbedded?.let { if (it) 1 else 0 })
            // The active and default subscription ids are sent next to SB_ID. No flag is derived
            // here by comparing them with it.
            MapUtils.put(this, "SB_ACTIVE_DATA_ID", statusInfo?.activeDataId)
            MapUtils.put(this, "SB_DEFAULT_ID", statusInfo?.defaultId)
            MapUtils.put(this, "SB_DEFAULT_DATA_ID", statusInfo?.defaultDataId)
            MapUtils.put(this, "SB_DEFAULT_VOICE_ID", statusInfo?.defaultVoiceId)
            MapUtils.put(this, "SB_DEFAULT_SMS_ID", statusInfo?.defaultSmsId)

            val connectionInfo = reportInput.connectionInfo
            // CALL_STATE, DATA_ACTIVITY and DATA_STATE are raw values; only the Boolean fields of
            // connectionInfo become 1 or 0.
            MapUtils.put(this, "CALL_STATE", connectionInfo?.callState)
            MapUtils.put(this, "DATA_ACTIVITY", connectionInfo?.dataActivity)
            MapUtils.put(this, "DATA_STATE", connectionInfo?.dataState)
            // isNetworkRoaming is non-null, so the key is null only when connectionInfo is absent,
            // the same pattern as SS_ROAMING.
            MapUtils.put(this, "IS_NETWORK_ROAMING", connectionInfo?.let { if (it.isNetworkRoaming) 1 else 0 })
            MapUtils.put(this, "CAPABILITY_SLICING_SUPPORTED", connectionInfo?.isCapabilitySlicingSupported?.let { if (it) 1 else 0 })
            // NETWORK_ID and NETWORK_NAME sit beside their _SIM variants as separate keys, and
            // this code does not reconcile them.
            MapUtils.put(this, "NETWORK_ID", connectionInfo?.networkId)
            MapUtils.put(this, "NETWORK_ID_SIM", connectionInfo?.networkIdSim)
            MapUtils.put(this, "NETWORK_NAME", connectionInfo?.networkName)
            MapUtils.put(this, "NETWORK_NAME_SIM", connectionInfo?.networkNameSim)
            MapUtils.put(this, "NETWORK_TYPE_INT", connectionInfo?.networkTypeInt)
            MapUtils.put(this, "VOICE_NETWORK_TYPE_INT", connectionInfo?.voiceNetworkTypeInt)
            MapUtils.put(this, "ACTIVE_MODEM_COUNT", connectionInfo?.activeModemCount)
            MapUtils.put(this, "SUPPORTED_MODEM_COUNT", connectionInfo?.supportedModemCount)
            MapUtils.put(this, "IS_DATA_CAPABLE", connectionInfo?.isDataCapable?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_DATA_CONNECTION_ALLOWED", connectionInfo?.isDataConnectionAllowed?.let { if (it) 1 else 0 })
            // Disabled reasons, home networks, DNS servers and premium capabilities are each
            // passed to MapUtils as a single value.
            MapUtils.put(this, "DATA_DISABLED_REASONS", connectionInfo?.dataDisabledReasons)
            MapUtils.put(this, "EQUIVALENT_HOME_PLMNS", connectionInfo?.equivalentHomePlmns)
            MapUtils.put(this, "IS_ACTIVE_NETWORK_METERED", connectionInfo?.isActiveNetworkMetered?.let { if (it) 1 else 0 })
            MapUtils.put(this, "RESTRICT_BACKGROUND_STATUS", connectionInfo?.restrictBackgroundStatus)
            MapUtils.put(this, "DNS_SERVERS", connectionInfo?.dnsServers)
            MapUtils.put(this, "PREMIUM_CAPABILITIES_AVAILABLE_FOR_PURCHASE", connectionInfo?.premiumCapabilitiesAvailableForPurchase)
            MapUtils.put(this, "IS_MOBILE_DATE_ENABLED_BY_USER", connectionInfo?.isMobileDateEnabledByUser?.let { if (it) 1 else 0 })
            MapUtils.put(this, "SUBSCRIPTION_ID", connectionInfo?.subscriptionId)

            val appStandby = reportInput.appStandby
            // Each standby and power Boolean becomes 1 or 0, and APP_STANDBY_BUCKET is the only
            // raw value in this block. The profile branch writes the same key from
            // MediaReportInput.appStandbyBucket.
            MapUtils.put(this, "IS_APP_INACTIVE", appStandby?.isAppInactive?.let { if (it) 1 else 0 })
            MapUtils.put(this, "FOREGROUND_APP_PROCESS", appStandby?.isForegroundAppProcess?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_DEVICE_IDLE", appStandby?.isDeviceIdle?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_DEVICE_LIGHT_IDLE", appStandby?.isDeviceLightIdle?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_EXEMPT_FROM_LOW_POWER_STANDBY", appStandby?.isExemptFromLowPowerStandby?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_ALLOWED_IN_LOW_POWER_STANDBY_REASON_TPSA", appStandby?.isAllowedInLowPowerStandbyReasonTpsa?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_LOW_POWER_STANDBY_ENABLED", appStandby?.isLowPowerStandbyEnabled?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_POWER_SAVE_MODE", appStandby?.isPowerSaveMode?.let { if (it) 1 else 0 })
            MapUtils.put(this, "APP_STANDBY_BUCKET", appStandby?.appStandbyBucket)
            MapUtils.put(this, "IS_IGNORING_BATTERY_OPTIMIZATIONS", appStandby?.isIgnoringBatteryOptimizations?.let { if (it) 1 else 0 })

            // EXPERIMENTAL passes through whatever value reportInput holds.
            MapUtils.put(this, "EXPERIMENTAL", reportInput.experimental)

            val wifi = reportInput.wifi
            // Wi-Fi fields share the WF_ prefix. WIFI_ON, the LAST_WF_ keys and the IS_ capability
            // flags at the end also come from wifi but lack it.
            MapUtils.put(this, "WF_BSSID", wifi?.bssid)
            MapUtils.put(this, "WF_FREQ", wifi?.freq)
            MapUtils.put(this, "WF_SSID", wifi?.ssid)
            MapUtils.put(this, "WF_HIDDEN_SSID", wifi?.isHiddenSsid?.let { if (it) 1 else 0 })
            MapUtils.put(this, "WF_LINK_SPD", wifi?.linkSpeed)
            MapUtils.put(this, "WF_RSSI", wifi?.rssi)
            MapUtils.put(this, "WF_IP", wifi?.ip)
            MapUtils.put(this, "WF_SUPPLICANT_STATE", wifi?.supplicantState)
            MapUtils.put(this, "WF_CAPABILITIES", wifi?.capabilities)
            MapUtils.put(this, "WF_CENTER_FQ_0", wifi?.centerFq0)
            MapUtils.put(this, "WF_CENTER_FQ_1", wifi?.centerFq1)
            MapUtils.put(this, "WF_CHANNEL_WD", wifi?.channelWidth)
            MapUtils.put(this, "WF_FQ", wifi?.fq)
            MapUtils.put(this, "WF_80211MC", wifi?.is80211mc?.let { if (it) 1 else 0 })
            MapUtils.put(this, "WF_PASSPOINT", wifi?.passpoint?.let { if (it) 1 else 0 })
            MapUtils.put(this, "WF_LEVEL", wifi?.level)
            MapUtils.put(this, "WF_OPERATOR_NAME", wifi?.operatorName)
            MapUtils.put(this, "WF_VENUE_NAME", wifi?.venueName)
            MapUtils.put(this, "WF_SCAN_AGE", wifi?.scanAge)
            MapUtils.put(this, "WIFI_ON", wifi?.wifiOn?.let { if (it) 1 else 0 })
            MapUtils.put(this, "WF_STANDARD", wifi?.standard)
            MapUtils.put(this, "WF_SUBSCRIPTION_ID", wifi?.subscriptionId)
            MapUtils.put(this, "WF_TX_LINK_SPEED_MBPS", wifi?.txLinkSpeedMbps)
            MapUtils.put(this, "WF_RX_LINK_SPEED_MBPS", wifi?.rxLinkSpeedMbps)
            MapUtils.put(this, "WF_PROVISIONER_CARRIER_NAME", wifi?.provisionerCarrierName)
            MapUtils.put(this, "WF_CURRENT_SECURITY_TYPE", wifi?.currentSecurityType)
            MapUtils.put(this, "WF_INFO_STRING", wifi?.infoString)
            MapUtils.put(this, "WF_OBTAINING_IP_ADDRESS_DURATION", wifi?.obtainingIpAddressDuration)
            MapUtils.put(this, "WF_AUTHENTICATION_DURATION", wifi?.authenticationDuration)
            MapUtils.put(this, "WF_PASSPOINT_UNIQUE_ID", wifi?.passpointUniqueId)
            // The last-seen BSSID and SSID, with their timestamp, are sent next to the current
            // WF_BSSID and WF_SSID. Nothing here checks whether they differ.
            MapUtils.put(this, "LAST_WF_BSSID", wifi?.lastWfBssid)
            MapUtils.put(this, "LAST_WF_BSSID_TIMESTAMP", wifi?.lastWfBssidTimestamp)
            MapUtils.put(this, "LAST_WF_SSID", wifi?.lastWfSsid)
            MapUtils.put(this, "IS_AGGRESSIVE_ROAMING_MODE_SUPPORTED", wifi?.isAggressiveRoamingModeSupported?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_D2D_SUPPORTED_WHEN_INFRA_STA_DISABLED", wifi?.isD2dSupportedWhenInfraStaDisabled?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_WEP_SUPPORTED", wifi?.isWepSupported?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_WPA_PERSONAL_SUPPORTED", wifi?.isWpaPersonalSupported?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_80211AZ_NTB_RESPONDER", wifi?.is80211azNtbResponder?.let { if (it) 1 else 0 })
            MapUtils.put(this, "IS_TWT_RESPONDER", wifi?.isTwtResponder?.let { if (it) 1 else 0 })

            val dhcpInfo = reportInput.dhcpInfo
            // DHCP values are passed as dhcpInfo holds them, with no address formatting in this
            // code.
            MapUtils.put(this, "DHCP_DNS1", dhcpInfo?.dns1)
            MapUtils.put(this, "DHCP_DNS2", dhcpInfo?.dns2)
            MapUtils.put(this, "DHCP_GATEWAY", dhcpInfo?.gateway)
            MapUtils.put(this, "DHCP_IP", dhcpInfo?.ip)
            MapUtils.put(this, "DHCP_LEASE_DUR", dhcpInfo?.leaseDuration)
            MapUtils.put(this, "DHCP_NETMASK", dhcpInfo?.netmask)
            MapUtils.put(this, "DHCP_SERVER_ADDR", dhcpInfo?.serverAddress)

            // The network capability keys come from the shared helper, which writes into this same
            // map.
            putNetworkCapabilities(reportInput.networkCapabilities, this)

            val batteryInfo = reportInput.batteryInfo
            // Level and scale are both sent, and no percentage is computed: a level of 45 with a
            // scale of 100 arrives as two keys holding 45 and 100.
            MapUtils.put(this, "BT_LEVEL", batteryInfo?.level)
            MapUtils.put(this, "BT_SCALE", batteryInfo?.scale)
            MapUtils.put(this, "BT_HEALTH", batteryInfo?.health)
            MapUtils.put(this, "BT_PLUGGED", batteryInfo?.plugged)
            MapUtils.put(this, "BT_STATUS", batteryInfo?.status)
            MapUtils.put(this, "BT_TECH", batteryInfo?.technology)
            // Temperature and voltage are copied without unit conversion.
            MapUtils.put(this, "BT_TEMP", batteryInfo?.temperature)
            MapUtils.put(this, "BT_VOLT", batteryInfo?.voltage)
            MapUtils.put(this, "BT_PRESENT", batteryInfo?.isPresent?.let { if (it) 1 else 0 })
            MapUtils.put(this, "BT_CURRENT_AVERAGE", batteryInfo?.currentAverage)
            MapUtils.put(this, "BT_CURRENT_NOW", batteryInfo?.currentNow)
            MapUtils.put(this, "BT_CHARGE_COUNTER", batteryInfo?.chargeCounter)
            MapUtils.put(this, "BT_ENERGY_COUNTER", batteryInfo?.energyCounter)
            MapUtils.put(this, "BT_CHARGING_CYCLE_COUNT", batteryInfo?.chargingCycleCount)

            val gsmCell = reportInput.gsmCell
            // Every cell section is visited on every call. A null gsmCell hands null to MapUtils
            // for each of its keys rather than skipping the calls.
            MapUtils.put(this, "GSM_CID", gsmCell?.cid)
            MapUtils.put(this, "GSM_LAC", gsmCell?.lac)
            MapUtils.put(this, "GSM_MCC", gsmCell?.mcc)
            MapUtils.put(this, "GSM_MNC", gsmCell?.mnc)
            MapUtils.put(this, "GSM_ARFCN", gsmCell?.arfcn)
            MapUtils.put(this, "GSM_BSIC", gsmCell?.bsic)
            // The signal readings of each cell carry a CS_ prefix, while the identity fields use
            // the technology prefix alone.
            MapUtils.put(this, "CS_GSM_ASU", gsmCell?.asu)
            MapUtils.put(this, "CS_GSM_DBM", gsmCell?.dbm)
            MapUtils.put(this, "CS_GSM_LEVEL", gsmCell?.level)

            val lteCell = reportInput.lteCell
            MapUtils.put(this, "LTE_CI", lteCell?.ci)
            MapUtils.put(this, "LTE_PCI", lteCell?.pci)
            MapUtils.put(this, "LTE_TAC", lteCell?.tac)
            MapUtils.put(this, "LTE_MCC", lteCell?.mcc)
            MapUtils.put(this, "LTE_MNC", lteCell?.mnc)
            MapUtils.put(this, "LTE_EARFCN", lteCell?.earfcn)
            MapUtils.put(this, "CS_LTE_ASU", lteCell?.asu)
            MapUtils.put(this, "CS_LTE_RSRQ", lteCell?.rsrq)
            MapUtils.put(this, "CS_LTE_RSSNR", lteCell?.rssnr)
            MapUtils.put(this, "CS_LTE_DBM", lteCell?.dbm)
            MapUtils.put(this, "CS_LTE_LEVEL", lteCell?.level)
            MapUtils.put(this, "CS_LTE_TIMING_ADVANCE", lteCell?.timingAdvance)
            MapUtils.put(this, "LTE_CI_CONNECTION_STATUS", lteCell?.ciConnectionStatus)

            val cdmaCell = reportInput.cdmaCell
            MapUtils.put(this, "CDMA_BSID", cdmaCell?.bsid)
            MapUtils.put(this, "CDMA_SYS_ID", cdmaCell?.sysId)
            MapUtils.put(this, "CDMA_NET_ID", cdmaCell?.netId)
            // CDMA_LAT and CDMA_LNG come from cdmaCell and are written regardless of the location
            // section's rule that both device coordinates must be known.
            MapUtils.put(this, "CDMA_LAT", cdmaCell?.lat)
            MapUtils.put(this, "CDMA_LNG", cdmaCell?.lng)
            MapUtils.put(this, "CS_CDMA_ASU", cdmaCell?.asu)
            MapUtils.put(this, "CS_CDMA_DBM", cdmaCell?.dbm)
            MapUtils.put(this, "CS_CDMA_ECIO", cdmaCell?.ecio)
            MapUtils.put(this, "CS_CDMA_LEVEL", cdmaCell?.level)
            MapUtils.put(this, "CS_EVDO_DBM", cdmaCell?.evdoDbm)
            MapUtils.put(this, "CS_EVDO_ECIO", cdmaCell?.evdoEcio)
            MapUtils.put(this, "CS_EVDO_LEVEL", cdmaCell?.evdoLevel)
            MapUtils.put(this, "CS_EVDO_SNR", cdmaCell?.evdoSnr)

            val wcdmaCell = reportInput.wcdmaCell
            MapUtils.put(this, "WCDMA_CID", wcdmaCell?.cid)
            MapUtils.put(this, "WCDMA_LAC", wcdmaCell?.lac)
            MapUtils.put(this, "WCDMA_MCC", wcdmaCell?.mcc)
            MapUtils.put(this, "WCDMA_MNC", wcdmaCell?.mnc)
            MapUtils.put(this, "WCDMA_PSC", wcdmaCell?.psc)
            MapUtils.put(this, "WCDMA_UARFCN", wcdmaCell?.uarfcn)
            MapUtils.put(this, "CS_WCDMA_ASU", wcdmaCell?.asu)
            MapUtils.put(this, "CS_WCDMA_DBM", wcdmaCell?.dbm)
            MapUtils.put(this, "CS_WCDMA_LEVEL", wcdmaCell?.level)

            val simCarrier = reportInput.simCarrier
            // SIM_CARRIER_ID and ACCESS_POINT_NAME are also written by the profile branch, which
            // reads them directly from MediaReportInput.
            MapUtils.put(this, "SIM_CARRIER_ID", simCarrier?.carrierId)
            MapUtils.put(this, "SIM_CARRIER_NAME", simCarrier?.carrierName)
            MapUtils.put(this, "SIM_SPECIFIC_CARRIER_ID", simCarrier?.specificCarrierId)
            MapUtils.put(this, "SIM_SPECIFIC_CARRIER_NAME", simCarrier?.specificCarrierName)
            MapUtils.put(this, "SIM_STATE", simCarrier?.state)
            MapUtils.put(this, "SIM_GROUP_ID_LEVEL1", simCarrier?.groupIdLevel1)
            MapUtils.put(this, "ACCESS_POINT_NAME", simCarrier?.accessPointName)

            // The remaining sub-objects go through the companion helpers. Their order does not
            // affect the result, because their key sets overlap neither with each other nor with
            // the keys above.
            putScreen(reportInput.screenState, this)
            putEsim(reportInput.esimInfo, this)
            putSignalStrength(reportInput.signalStrength, this)
            putDisplayInfo(reportInput.displayInfo, this)
            putPublicIp(reportInput.publicIpInfo, this)
            putDataTraffic(reportInput.dataTraffic, this)
            putPhysicalChannel(reportInput.physicalChannel, this)
            // ELAPSED_REAL_TIME and AUDIO_MODE are single top-level values, so they are written
            // inline between the helper calls.
            MapUtils.put(this, "ELAPSED_REAL_TIME", reportInput.elapsedRealTime)
            MapUtils.put(this, "AUDIO_MODE", reportInput.audioMode)
            putConnection(reportInput.connection, this)
            putDeviceStorage(reportInput.deviceStorage, this)
            putLight(reportInput.lightSensor, this)
            // IS_CONNECTED uses the 1/0 encoding, while NETWORK_STATE and NETWORK_DETAILED_STATE
            // are passed as held.
            MapUtils.put(this, "IS_CONNECTED", reportInput.isConnected?.let { if (it) 1 else 0 })
            MapUtils.put(this, "NETWORK_STATE", reportInput.networkState)
            MapUtils.put(this, "NETWORK_DETAILED_STATE", reportInput.networkDetailedState)
        }
    }
}
