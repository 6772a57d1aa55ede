package speedtest.di

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import apiconfig.ThreadPoolDefaults
import apiconfig.ThreadPoolSettings
import appinfo.AppVersionReader
import cellinfo.CellInfoProvider
import cellinfo.NetworkTypeDetectorImpl
import clientconfig.ClientConstants
import config.ConfigRepository
import connection.ConnectionStatusSource
import dispatch.AppDispatchers
import formatting.UserAgentFormatter
import httpclient.HttpClientProvider
import location.LocationProvider
import locationclient.LocationClient
import locationrepo.LocationRepository
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase
import meteor.test.and.grade.internet.connection.speed.sdk.SdkManager
import monitoring.ConnectionMonitor
import networkdata.NetworkTypeProvider
import networkdata.NetworkTypeResolver
import networkdata.NetworkTypeStore
import networktype.NetworkTypeViewModel
import parameters.InjectionParameters
import request.ResponseParser
import permissions.PermissionChecker
import phonestate.PhoneStateProvider
import qualifier.NamedQualifier
import app.location.mapping.ResourceHelper
import model.ResultMapper
import results.ResultStore
import scope.ScopeReceiver
import scopeext.ScopeExtensions
import sdkconfig.NetworkTypeRepository
import sdkconfig.RequestTypeMapper
import sdkconfig.SdkConfig
import sdkconfig.SdkRepository
import servers.TestServerProvider
import servers.TestServerRepository
import speedtest.result.SpeedTestController
import speedtestui.SpeedTestViewModel
import timeouts.TimeoutUtils
import usecase.SpeedTestUseCase

import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlin.jvm.functions.Function2

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Each instance serves one binding: the index picked at registration selects the branch, and every
 * call builds a fresh object from what the scope resolves.
 */
class ServiceDefinition(private val index: Int) : Function2<ScopeReceiver, InjectionParameters, Any?> {
    override fun invoke(scope: ScopeReceiver, parameters: InjectionParameters): Any? {
        // Indices not listed below, including negatives and anything above 28, fall through to the
        // SpeedTestController branch.
        when (index) {
            0 -> {
                val client = scope.get(null, null, OkHttpClient::class) as OkHttpClient
                val parser = scope.get(null, null, ResponseParser::class) as ResponseParser
                return NetworkTypeResolver(client, parser)
            }
            1 -> return PhoneStateProvider(ScopeExtensions.androidApplication(scope))
            2 -> return NetworkTypeProvider(ScopeExtensions.androidApplication(scope))
            3 -> {
                val locationProvider = scope.get(null, null, LocationProvider::class) as LocationProvider
                val locationRepository = scope.get(null, null, LocationRepository::class) as LocationRepository
                val networkTypeStore = scope.get(null, null, NetworkTypeStore::class) as NetworkTypeStore
                // There are two RequestTypeMapper bindings, so both lookups need their qualifier;
                // these names must match the ones the mapper definitions are registered under.
                val selectedNetworkTypeMapper = scope.get(
                    NamedQualifier("selected-network-type-mapper"), null, RequestTypeMapper::class
                ) as RequestTypeMapper
                val networkTypeResolver = scope.get(null, null, NetworkTypeResolver::class) as NetworkTypeResolver
                val networkTypeMapper = scope.get(
                    NamedQualifier("network-type-request-mapper"), null, RequestTypeMapper::class
                ) as RequestTypeMapper
                val phoneStateProvider = scope.get(null, null, PhoneStateProvider::class) as PhoneStateProvider
                val connectionMonitor = scope.get(null, null, ConnectionMonitor::class) as ConnectionMonitor
                return NetworkTypeViewModel(
                    locationProvider,
                    locationRepository,
                    networkTypeStore,
                    selectedNetworkTypeMapper,
                    networkTypeMapper,
                    networkTypeResolver,
                    phoneStateProvider,
                    connectionMonitor
                )
            }
            4 -> {
                val appVersion: String =
                    AppVersionReader.getVersionNameFromManifest(ScopeExtensions.androidApplication(scope))
                val sdkManager = scope.get(null, null, SdkManager::class) as SdkManager
                // The user agent is formatted once, from the config value read at this point.
                val userAgent = UserAgentFormatter.format(sdkManager.config.value)
                // Build.MODEL is form-encoded so it can go into a query string, e.g. "AB 12"
                // becomes "AB+12".
                val model: String = URLEncoder.encode(Build.MODEL, "UTF-8")
                return SdkConfig(appVersion, userAgent, model, Build.VERSION.SDK_INT)
            }
            5 -> return SdkRepository(scope.get(null, null, SdkConfig::class) as SdkConfig)
            6 -> {
                val sdkRepo = scope.get(null, null, SdkRepository::class) as SdkRepository
                return ConfigRepositoryFactory(sdkRepo)
            }
            7 -> {
                val f = scope.get(null, null, ConfigRepositoryFactory::class) as ConfigRepositoryFactory
                return NetworkTypeRepository(f)
            }
            8 -> {
                val repo = scope.get(null, null, NetworkTypeRepository::class) as NetworkTypeRepository
                return NetworkTypeDetector(repo)
            }
            // These two bindings differ only in the argument, 1 or 0, and are told apart by the
            // qualifiers used above.
            9 -> return RequestTypeMapper(1)
            10 -> return RequestTypeMapper(0)
            11 -> return NetworkTypeDetectorImpl(ScopeExtensions.androidApplication(scope))
            12 -> {
                val locationProvider = scope.get(null, null, LocationProvider::class) as LocationProvider
                val locationRepository = scope.get(null, null, LocationRepository::class) as LocationRepository
                val phoneStateProvider = scope.get(null, null, PhoneStateProvider::class) as PhoneStateProvider
                val cellInfoProvider = scope.get(null, null, CellInfoProvider::class) as CellInfoProvider
                val connectionStatusSource =
                    scope.get(null, null, ConnectionStatusSource::class) as ConnectionStatusSource
                return SpeedTestViewModel(
                    locationProvider,
                    locationRepository,
                    phoneStateProvider,
                    cellInfoProvider,
                    connectionStatusSource
                )
            }
            13 -> return TestServerProvider()
            14 -> return TestServerRepository()
            // The result is set inside apply, so the store is never handed out without one.
            15 -> return ResultStore().apply {
                speedTestResult = ResultMapper()
            }
            16 -> return ResourceHelper()
            17 -> return PermissionChecker(ScopeExtensions.androidApplication(scope))
            18 -> return ConfigRepository(scope.get(null, null, PermissionChecker::class) as PermissionChecker)
            19 -> {
                val configRepository = scope.get(null, null, ConfigRepository::class) as ConfigRepository
                val resourceHelper = scope.get(null, null, ResourceHelper::class) as ResourceHelper
                val testServerProvider = scope.get(null, null, TestServerProvider::class) as TestServerProvider
                val testServerRepository = scope.get(null, null, TestServerRepository::class) as TestServerRepository
                val resultStore = scope.get(null, null, ResultStore::class) as ResultStore
                return SpeedTestUseCase(
                    configRepository,
                    resourceHelper,
                    testServerProvider,
                    testServerRepository,
                    resultStore
                )
            }
            20 -> {
                val builder = OkHttpClient.Builder()
                val timeUnit = TimeUnit.SECONDS
                builder.connectTimeout(TimeoutUtils.durationMillis(timeUnit), TimeUnit.MILLISECONDS)
                builder.readTimeout(TimeoutUtils.durationMillis(timeUnit), TimeUnit.MILLISECONDS)
                val file = File(ScopeExtensions.androidContext(scope).externalCacheDir, "meteor")
                // 10485760 is 10 × 1024 × 1024.
                builder.cache(Cache(file, 10485760))
                return builder.build()
            }
            // Uses the application rather than androidContext, unlike index 28.
            21 -> {
                val api = LocationClient.api
                val options = ThreadPoolDefaults.options
                val app = ScopeExtensions.androidApplication(scope)
                ClientConstants.code
                val settings = ThreadPoolSettings.settings
                return LocationClient(app, api, options, settings)
            }
            // The DAO comes from the database instance returned for this context rather than from
            // a new database.
            22 -> return SpeedTestDatabase.getInstance(ScopeExtensions.androidContext(scope)).speedTestDao()
            23 -> return AppDispatchers(0)
            24 -> return ConnectionStatusSource(scope.get(null, null, HttpClientProvider::class) as HttpClientProvider)
            // as? yields null when the service is not a TelephonyManager, so this binding can
            // resolve to null.
            25 -> return ScopeExtensions.androidApplication(scope)
                .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            26 -> return CellInfoProvider.create()
            27 -> return LocationProvider(
                ScopeExtensions.androidContext(scope),
                scope.get(null, null, AppDispatchers::class) as AppDispatchers
            )
            // LocationProvider is resolved from the scope while the repository is built, so its
            // binding must be registered before this one is requested.
            28 -> {
                val api = LocationClient.api
                val options = ThreadPoolDefaults.options
                val context = ScopeExtensions.androidContext(scope)
                ClientConstants.code
                val settings = ThreadPoolSettings.settings
                // This builds its own LocationClient from the context instead of resolving the one
                // from index 21, so the two are separate objects.
                val fused = LocationClient(context, api, options, settings)
                return LocationRepository(fused, scope.get(null, null, LocationProvider::class) as LocationProvider)
            }
            else -> return SpeedTestController(ScopeExtensions.androidApplication(scope))
        }
    }
}
