package geo

/** A location fix as the SDK stores it; the optional fields are null where unsupported or absent. */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val provider: String,
    val timeSinceBootMs: Long,
    val appStartTimeMs: Long,
    val timeMs: Long,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
    val horizontalAccuracyMeters: Float,
    val satellites: Int,
    val isMock: Boolean,
    val mslAltitudeMeters: Double?,
    val mslAltitudeAccuracyMeters: Float?,
    val verticalAccuracyMeters: Float?
)
