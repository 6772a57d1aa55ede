/*
 * Plain value holders for the sections a report carries. Every property is nullable and defaults
 * to null, so a section can be built with named arguments for just the values that were read. An
 * unread value then stays distinct from zero or false. As data classes they compare, hash and copy
 * by all their properties, and none holds logic of its own.
 */
package sdk.model

/** State of one permission as the uploads report it. */
enum class PermissionState { GRANTED, DENIED, NOT_REQUESTED }

/**
 * Twenty-five Long counters. Apart from deltaInterval, each name pairs a direction (Tx or Rx) with
 * a transport (Wifi or Cell) and a delta or tot prefix. No value is derived from another here, so
 * a delta and its matching total can be absent or disagree independently.
 */
data class DataTraffic(
    val deltaTxBytesWifi: Long? = null, val deltaRxBytesWifi: Long? = null, val deltaTxBytesCell: Long? = null,
    val deltaRxBytesCell: Long? = null, val deltaInterval: Long? = null, val deltaTxDropsWifi: Long? = null,
    val deltaTxPacketsWifi: Long? = null, val deltaTxDropsCell: Long? = null, val deltaTxPacketsCell: Long? = null,
    val deltaRxDropsWifi: Long? = null, val deltaRxPacketsWifi: Long? = null, val deltaRxDropsCell: Long? = null,
    val deltaRxPacketsCell: Long? = null, val totTxDropsWifi: Long? = null, val totTxPacketsWifi: Long? = null,
    val totTxDropsCell: Long? = null, val totTxPacketsCell: Long? = null, val totRxDropsWifi: Long? = null,
    val totRxPacketsWifi: Long? = null, val totRxDropsCell: Long? = null, val totRxPacketsCell: Long? = null,
    val totRxBytesCell: Long? = null, val totRxBytesWifi: Long? = null, val totTxBytesCell: Long? = null,
    val totTxBytesWifi: Long? = null
)

/**
 * deltaBytesTx and deltaBytesRx are stored beside their Wifi and Cell parts, and nothing here
 * checks that the parts add up to them.
 */
data class ConnectionStats(
    val id: String? = null, val startTime: Long? = null, val deltaBytesTx: Long? = null,
    val deltaBytesTxWifi: Long? = null, val deltaBytesTxCell: Long? = null, val deltaBytesRx: Long? = null,
    val deltaBytesRxWifi: Long? = null, val deltaBytesRxCell: Long? = null
)

data class DeviceStorage(
    val storageFreeBytes: Long? = null, val storageUsedBytes: Long? = null,
    val ramFreeBytes: Long? = null, val ramUsedBytes: Long? = null
)

data class EsimInfo(val isEsimEnabled: Boolean? = null, val osVersion: String? = null, val cardIdForDefaultEuicc: Int? = null)

/**
 * publicIps is a single String, not a list.
 */
data class PublicIpInfo(val publicIp: String? = null, val timestamp: Long? = null, val publicIps: String? = null)

data class LightSensor(val light: Float? = null, val lightAcc: Int? = null)

/**
 * Thirty-three Boolean flags, two bandwidth Ints and a capabilities String. The isNot flags keep
 * their own polarity, so a reader must not invert them. A null flag means the value was not read,
 * not that it is false.
 */
data class NetworkCapabilities2(
    val isCaptivePortal: Boolean? = null, val isCbsAvailable: Boolean? = null, val isDunAvailable: Boolean? = null,
    val isEimsAvailable: Boolean? = null, val isForegroundApps: Boolean? = null, val isFotaAvailable: Boolean? = null,
    val isIaAvailable: Boolean? = null, val isImsAvailable: Boolean? = null, val isInternetAvailable: Boolean? = null,
    val isMmsAvailable: Boolean? = null, val isRcsAvailable: Boolean? = null, val isSuplAvailable: Boolean? = null,
    val isWifiP2pAvailable: Boolean? = null, val isXcapAvailable: Boolean? = null, val isNotCongested: Boolean? = null,
    val isNotMetered: Boolean? = null, val isNotRestricted: Boolean? = null, val isNotRoaming: Boolean? = null,
    val isNotSuspended: Boolean? = null, val isNotVpn: Boolean? = null, val isTrusted: Boolean? = null,
    val isValidated: Boolean? = null, val isTransportBluetooth: Boolean? = null, val isTransportCellular: Boolean? = null,
    val isTransportEthernet: Boolean? = null, val isTransportLowpan: Boolean? = null, val isTransportVpn: Boolean? = null,
    val isTransportWifi: Boolean? = null, val isTransportWifiAware: Boolean? = null, val isNetworkEnterprise: Boolean? = null,
    val isConnectedToHeadUnit: Boolean? = null, val isLocalNetwork: Boolean? = null, val isSatellite: Boolean? = null,
    val upstreamBandwidthKbps: Int? = null, val downstreamBandwidthKbps: Int? = null, val capabilities: String? = null
)

data class ScreenState(val isOn: Boolean? = null, val isLocked: Boolean? = null)

data class SignalStrength(
    val gsmSignalStrength: Int? = null, val gsmBitErrorRate: Int? = null, val cdmaDbm: Int? = null,
    val cdmaEcio: Int? = null, val evdoDbm: Int? = null, val evdoEcio: Int? = null, val evdoSnr: Int? = null,
    val signalStrengthString: String? = null, val signalStrengthTime: Long? = null
)

/**
 * Both network types are kept as raw Ints and are not mapped to names here.
 */
data class DisplayInfo(val networkTypeInt: Int? = null, val overrideNetworkTypeInt: Int? = null, val networkTypeUpdateTime: Long? = null)

data class PhysicalChannel(val configString: String? = null, val configTimestamp: Long? = null)
