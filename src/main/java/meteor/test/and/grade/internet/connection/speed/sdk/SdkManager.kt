package meteor.test.and.grade.internet.connection.speed.sdk

/** Keeps the SDK's current configuration (its version name), read through `config.value`. */
class SdkManager(sdkVersion: String = "1.0") {
    val config: Lazy<String> = lazyOf(sdkVersion)
}
