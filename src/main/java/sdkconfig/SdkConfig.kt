package sdkconfig

import speedtest.di.ConfigRepositoryFactory

data class SdkConfig(val appVersion: String, val userAgent: String, val model: String, val sdkInt: Int)

class SdkRepository(val config: SdkConfig)

class NetworkTypeRepository(val factory: ConfigRepositoryFactory)

/** Maps network types to requests; [mode] 1 serves the selected network type, 0 the request. */
class RequestTypeMapper(val mode: Int)
