/*
 * Data classes for the report upload. ReportInput requires only its identity, version and config
 * fields, and everything else, scalar or section, defaults to null. Within the sections nearly
 * every field is nullable too, keeping an unread value apart from a zero or false. The exceptions
 * are ServiceStateSection's isManual and isRoaming, all of PermissionsSection, and
 * TelephonyConnectionInfo's isNetworkRoaming. ReportInput lists its Int version codes in a
 * different order from sdk.model.MediaReportInput, and swapped Ints still compile, so named
 * arguments keep them apart.
 */
package sdk.model

/** Input of the report upload (SdkDataMapper kind 0); every section may be missing. */
data class ReportInput(
    val id: Long, val time: Long, val name: String, val androidSdk: Int, val appVrsCode: Int, val clientVrsCode: Int,
    val dcVrsCode: Int, val dbVrsCode: Int, val reportConfigRevision: Int, val reportConfigId: Int, val configHash: String,
    val cohortId: String, val networkConnectionType: Int,
    val androidVrs: String? = null, val cellsInfo: String? = null, val experimental: String? = null,
    val elapsedRealTime: Long? = null, val audioMode: Int? = null, val isConnected: Boolean? = null,
    val networkState: String? = null, val networkDetailedState: String? = null,
    val networkSettings: NetworkSettings? = null, val serviceState: ServiceStateSection? = null,
    val permissions: PermissionsSection? = null, val locationInfo: LocationInfo? = null,
    val locationState: LocationState? = null, val statusInfo: SubscriptionStatus? = null,
    val connectionInfo: TelephonyConnectionInfo? = null, val appStandby: AppStandby? = null,
    val wifi: WifiSection? = null, val dhcpInfo: DhcpSection? = null, val batteryInfo: BatteryInfo? = null,
    val gsmCell: GsmCell? = null, val lteCell: LteCell? = null, val cdmaCell: CdmaCell? = null,
    val wcdmaCell: WcdmaCell? = null, val simCarrier: SimCarrier? = null,
    val networkCapabilities: NetworkCapabilities2? = null, val screenState: ScreenState? = null,
    val esimInfo: EsimInfo? = null, val signalStrength: SignalStrength? = null, val displayInfo: DisplayInfo? = null,
    val publicIpInfo: PublicIpInfo? = null, val dataTraffic: DataTraffic? = null,
    val physicalChannel: PhysicalChannel? = null, val connection: ConnectionStats? = null,
    val deviceStorage: DeviceStorage? = null, val lightSensor: LightSensor? = null
)

/**
 * Every flag is nullable, so a setting that could not be read stays apart from one that is off.
 */
data class NetworkSettings(
    val dataEnabled: Boolean? = null, val preferredNetworkMode: Int? = null,
    val adaptiveConnectivityEnabled: Boolean? = null, val isAirplaneModeOn: Boolean? = null, val isTethering: Boolean? = null
)

/**
 * isManual and isRoaming must be given. state is nullable here, unlike
 * model.ServiceStateInfo.state, which starts at 0. cellBandwidths and networkRegistrationInfo are
 * held as strings.
 */
data class ServiceStateSection(
    val isManual: Boolean, val isRoaming: Boolean, val operatorAlphaLong: String? = null, val operatorNum: String? = null,
    val state: Int? = null, val isUsingCarrierAggregation: Boolean? = null, val stringValue: String? = null,
    val cellBandwidths: String? = null, val updateTime: Long? = null, val networkRegistrationInfo: String? = null
)

/**
 * The same eight PermissionState fields, in the same order, that DeviceInfo and
 * sdk.model.MediaReportInput carry inline. None may be null, so each permission needs a state.
 */
data class PermissionsSection(
    val readPhoneState: PermissionState, val readBasicPhoneState: PermissionState, val accessFineLocation: PermissionState,
    val accessCoarseLocation: PermissionState, val accessBackgroundLocation: PermissionState,
    val accessWifiState: PermissionState, val accessNetworkState: PermissionState, val receiveBootCompleted: PermissionState
)

/**
 * Every field is nullable, unlike geo.LocationData, where only the MSL altitude, its accuracy and
 * the vertical accuracy may be null. The MSL fields match it in name and type.
 */
data class LocationInfo(
    val latitude: Double? = null, val longitude: Double? = null, val altitude: Double? = null, val accuracy: Float? = null,
    val age: Long? = null, val mockingEnabled: Boolean? = null, val speed: Float? = null, val time: Long? = null,
    val provider: String? = null, val mslAltitudeMeters: Double? = null, val mslAltitudeAccuracyMeters: Float? = null,
    val altitudeAccuracyMeters: Float? = null
)

/**
 * A single flag, where null leaves the enabled state unknown rather than off.
 */
data class LocationState(val enabled: Boolean? = null)

/**
 * All 21 fields are nullable. The per-subscription role flags such as isDataSim sit beside the
 * default and active ids such as defaultDataId, and mccmncList is one string.
 */
data class SubscriptionStatus(
    val activeCount: Int? = null, val activeCountMax: Int? = null, val carrierName: String? = null,
    val dataRoaming: Int? = null, val displayName: String? = null, val id: Int? = null, val isDataSim: Boolean? = null,
    val isDefaultSim: Boolean? = null, val isSmsSim: Boolean? = null, val isVoiceSim: Boolean? = null,
    val isActiveDataSim: Boolean? = null, val mccmncList: String? = null, val networkId: String? = null,
    val slotIndex: Int? = null, val cardId: Int? = null, val isEmbedded: Boolean? = null, val activeDataId: Int? = null,
    val defaultId: Int? = null, val defaultDataId: Int? = null, val defaultVoiceId: Int? = null, val defaultSmsId: Int? = null
)

/**
 * Only isNetworkRoaming is required. Network types are raw Ints, and list-like values such as
 * dnsServers and equivalentHomePlmns are held as single strings.
 */
data class TelephonyConnectionInfo(
    val isNetworkRoaming: Boolean, val callState: Int? = null, val dataActivity: Int? = null, val dataState: Int? = null,
    val isCapabilitySlicingSupported: Boolean? = null, val networkId: String? = null, val networkIdSim: String? = null,
    val networkName: String? = null, val networkNameSim: String? = null, val networkTypeInt: Int? = null,
    val voiceNetworkTypeInt: Int? = null, val activeModemCount: Int? = null, val supportedModemCount: Int? = null,
    val isDataCapable: Boolean? = null, val isDataConnectionAllowed: Boolean? = null,
    val dataDisabledReasons: String? = null, val equivalentHomePlmns: String? = null,
    val isActiveNetworkMetered: Boolean? = null, val restrictBackgroundStatus: Int? = null, val dnsServers: String? = null,
    val premiumCapabilitiesAvailableForPurchase: String? = null, val isMobileDateEnabledByUser: Boolean? = null,
    val subscriptionId: Int? = null
)

/**
 * appStandbyBucket appears here and again as a top-level field of sdk.model.MediaReportInput; both
 * are nullable Ints.
 */
data class AppStandby(
    val isAppInactive: Boolean? = null, val isForegroundAppProcess: Boolean? = null, val isDeviceIdle: Boolean? = null,
    val isDeviceLightIdle: Boolean? = null, val isExemptFromLowPowerStandby: Boolean? = null,
    val isAllowedInLowPowerStandbyReasonTpsa: Boolean? = null, val isLowPowerStandbyEnabled: Boolean? = null,
    val isPowerSaveMode: Boolean? = null, val appStandbyBucket: Int? = null,
    val isIgnoringBatteryOptimizations: Boolean? = null
)

/**
 * The largest section, with every field nullable. ip is a String here, whereas results.Connection
 * packs an IPv4 address into an Int. lastWfBssid and lastWfSsid pair with lastWfBssidTimestamp.
 */
data class WifiSection(
    val bssid: String? = null, val freq: Int? = null, val ssid: String? = null, val isHiddenSsid: Boolean? = null,
    val linkSpeed: Int? = null, val rssi: Int? = null, val ip: String? = null, val supplicantState: String? = null,
    val capabilities: String? = null, val centerFq0: Int? = null, val centerFq1: Int? = null,
    val channelWidth: Int? = null, val fq: Int? = null, val is80211mc: Boolean? = null, val passpoint: Boolean? = null,
    val level: Int? = null, val operatorName: String? = null, val venueName: String? = null, val scanAge: Long? = null,
    val wifiOn: Boolean? = null, val standard: Int? = null, val subscriptionId: Int? = null,
    val txLinkSpeedMbps: Int? = null, val rxLinkSpeedMbps: Int? = null, val provisionerCarrierName: String? = null,
    val currentSecurityType: Int? = null, val infoString: String? = null, val obtainingIpAddressDuration: Long? = null,
    val authenticationDuration: Long? = null, val passpointUniqueId: String? = null, val lastWfBssid: String? = null,
    val lastWfBssidTimestamp: Long? = null, val lastWfSsid: String? = null,
    val isAggressiveRoamingModeSupported: Boolean? = null, val isD2dSupportedWhenInfraStaDisabled: Boolean? = null,
    val isWepSupported: Boolean? = null, val isWpaPersonalSupported: Boolean? = null,
    val is80211azNtbResponder: Boolean? = null, val isTwtResponder: Boolean? = null
)

/**
 * Every address, including dns1, dns2, gateway and netmask, is a String; only leaseDuration is
 * numeric.
 */
data class DhcpSection(
    val dns1: String? = null, val dns2: String? = null, val gateway: String? = null, val ip: String? = null,
    val leaseDuration: Int? = null, val netmask: String? = null, val serverAddress: String? = null
)

/**
 * level and scale are kept apart, as BatteryManager reports them. A percentage is level * 100 /
 * scale, so level 45 with scale 50 gives 90, and a null or zero scale leaves it undefined.
 * energyCounter is a Long, while the other counters are Ints.
 */
data class BatteryInfo(
    val level: Int? = null, val scale: Int? = null, val health: Int? = null, val plugged: Int? = null,
    val status: Int? = null, val technology: String? = null, val temperature: Int? = null, val voltage: Int? = null,
    val isPresent: Boolean? = null, val currentAverage: Int? = null, val currentNow: Int? = null,
    val chargeCounter: Int? = null, val energyCounter: Long? = null, val chargingCycleCount: Int? = null
)

/**
 * mcc and mnc are Strings, which keep a leading zero, such as an mnc of "01", that an Int would
 * drop.
 */
data class GsmCell(
    val cid: Int? = null, val lac: Int? = null, val mcc: String? = null, val mnc: String? = null, val arfcn: Int? = null,
    val bsic: Int? = null, val asu: Int? = null, val dbm: Int? = null, val level: Int? = null
)

/**
 * Keeps the same String mcc and mnc as GsmCell, and every field, including timingAdvance and
 * ciConnectionStatus, is nullable.
 */
data class LteCell(
    val ci: Int? = null, val pci: Int? = null, val tac: Int? = null, val mcc: String? = null, val mnc: String? = null,
    val earfcn: Int? = null, val asu: Int? = null, val rsrq: Int? = null, val rssnr: Int? = null, val dbm: Int? = null,
    val level: Int? = null, val timingAdvance: Int? = null, val ciConnectionStatus: Int? = null
)

/**
 * Has no mcc or mnc and names the network by sysId, netId and bsid instead. lat and lng are Ints,
 * not the Doubles of LocationInfo.
 */
data class CdmaCell(
    val bsid: Int? = null, val sysId: Int? = null, val netId: Int? = null, val lat: Int? = null, val lng: Int? = null,
    val asu: Int? = null, val dbm: Int? = null, val ecio: Int? = null, val level: Int? = null, val evdoDbm: Int? = null,
    val evdoEcio: Int? = null, val evdoLevel: Int? = null, val evdoSnr: Int? = null
)

/**
 * Laid out like GsmCell, with psc and uarfcn where GsmCell has arfcn and bsic.
 */
data class WcdmaCell(
    val cid: Int? = null, val lac: Int? = null, val mcc: String? = null, val mnc: String? = null, val psc: Int? = null,
    val uarfcn: Int? = null, val asu: Int? = null, val dbm: Int? = null, val level: Int? = null
)

/**
 * accessPointName also appears on sdk.model.MediaReportInput, beside its simCarrierId. carrierId
 * and specificCarrierId are separate fields, each with its own name.
 */
data class SimCarrier(
    val carrierId: Int? = null, val carrierName: String? = null, val specificCarrierId: Int? = null,
    val specificCarrierName: String? = null, val state: Int? = null, val groupIdLevel1: String? = null,
    val accessPointName: String? = null
)
