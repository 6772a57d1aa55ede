package sdk.model

/** Input of the profile upload (SdkDataMapper kind 1). */
data class MediaReportInput(
    val id: Long, val name: String, val cohortId: String, val appVrsCode: Int, val dcVrsCode: Int, val dbVrsCode: Int,
    val androidVrs: String, val androidSdk: Int, val clientVrsCode: Int, val reportConfigRevision: Int,
    val reportConfigId: Int, val configHash: String, val time: Long, val networkRoaming: Boolean,
    val readPhoneState: PermissionState, val readBasicPhoneState: PermissionState, val accessFineLocation: PermissionState,
    val accessCoarseLocation: PermissionState, val accessBackgroundLocation: PermissionState,
    val accessWifiState: PermissionState, val accessNetworkState: PermissionState, val receiveBootCompleted: PermissionState,
    val exoplayerVersion: String? = null, val exoplayerDashAvailable: Boolean? = null,
    val exoplayerDashInferredVersion: String? = null, val exoplayerHlsAvailable: Boolean? = null,
    val exoplayerHlsInferredVersion: String? = null, val kotlinVersion: String? = null, val androidMinSdk: Int? = null,
    val appStandbyBucket: Int? = null, val sdkDataUsageInfo: String? = null, val connectionInfo: ConnectionStats? = null,
    val accessPointName: String? = null, val simCarrierId: Int? = null, val media3Version: String? = null,
    val media3DashAvailable: Boolean? = null, val media3DashInferredVersion: String? = null,
    val media3HlsAvailable: Boolean? = null, val media3HlsInferredVersion: String? = null, val lastPublicIps: String? = null
)
