/*
 * Two plain holders, each keeping the repository its constructor receives.
 */
package speedtest.di

import sdkconfig.NetworkTypeRepository
import sdkconfig.SdkRepository

class ConfigRepositoryFactory(val repo: SdkRepository)

class NetworkTypeDetector(val repo: NetworkTypeRepository)
