package sdk.info

import sdk.model.PermissionState

/** Input of the device upload (SdkDataMapper kinds other than 0 and 1). */
data class DeviceInfo(
    val model: String, val manufacturer: String, val tosAppVersionCode: Int, val phoneType: Int, val tosTime: Long,
    val clientCode: String, val deviceIdTime: Long, val packageName: String, val androidTargetSdk: Int,
    val tosGooglePlayServicesVersion: Int,
    val readPhoneState: PermissionState, val readBasicPhoneState: PermissionState, val accessFineLocation: PermissionState,
    val accessCoarseLocation: PermissionState, val accessBackgroundLocation: PermissionState,
    val accessWifiState: PermissionState, val accessNetworkState: PermissionState, val receiveBootCompleted: PermissionState,
    val isCoreEnabled: Boolean, val isSpeedCellEnabled: Boolean, val isSpeedWifiEnabled: Boolean,
    val manufacturerCode: String? = null, val tosNetworkId: String? = null, val tosNetworkIdSim: String? = null,
    val typeAllocationCode: String? = null, val tosSbNetworkId: String? = null, val tosNetworkName: String? = null,
    val tosNetworkNameSim: String? = null, val tosLatitude: Double? = null, val tosLongitude: Double? = null,
    val phoneCount: Int? = null, val socManufacturer: String? = null, val socModel: String? = null,
    val sku: String? = null, val odmSku: String? = null, val tags: String? = null, val deviceRamTotalBytes: Long? = null,
    val deviceStorageTotalBytes: Long? = null, val deviceLanguage: String? = null, val deviceCountryCode: String? = null,
    val deviceUserAgent: String? = null, val screenWidthLandscape: Int? = null, val screenHeightLandscape: Int? = null,
    val hardware: String? = null, val registrationKey: String? = null, val timezoneOffsetMs: Int? = null,
    val timezoneId: String? = null
)
