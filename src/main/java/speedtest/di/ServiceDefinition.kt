/*
 * Builds the objects of a Koin dependency graph: each ServiceDefinition holds an index, and invoke
 * uses that index to pick a branch, pulls the constructor arguments from the given Scope with
 * scope.get and returns the new object as Any?. Branches depend on each other only through the
 * scope. For example, NetworkTypeDetector is the end of the chain SdkConfig, SdkRepository,
 * ConfigRepositoryFactory, NetworkTypeRepository, and each link is resolved by type. Android
 * objects come from androidApplication or androidContext, so the scope must have an Android
 * context registered. The ParametersHolder argument is never read.
 */
package speedtest.di

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import apiconfig.ThreadPoolDefaults
import apiconfig.ThreadPoolSettings
import appinfo.AppVersionReader
import cellinfo.CellInfoProvider
import cellinfo.NetworkTypeDetectorImpl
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
import request.ResponseParser
import permissions.PermissionChecker
import phonestate.PhoneStateProvider
import app.location.mapping.ResourceHelper
import model.ResultMapper
import results.ResultStore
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

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The index is fixed at construction and decides which object every invoke call builds, so one
 * instance always produces the same kind of object.
 */
class ServiceDefinition(private val index: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        // Indexes 0 to 28 each have their own branch. Any other value, including a negative one,
        // falls through to else and yields a SpeedTestController.
        when (index) {
            0 -> {
                val client = scope.get<OkHttpClient>()
                val parser = scope.get<ResponseParser>()
                return NetworkTypeResolver(client, parser)
            }
            1 -> return PhoneStateProvider(scope.androidApplication())
            2 -> return NetworkTypeProvider(scope.androidApplication())
            3 -> {
                val locationProvider = scope.get<LocationProvider>()
                val locationRepository = scope.get<LocationRepository>()
                val networkTypeStore = scope.get<NetworkTypeStore>()
                // Two RequestTypeMapper objects are resolved here, and only their named qualifiers
                // tell them apart. Dropping a qualifier would make Koin look up an unqualified
                // RequestTypeMapper instead.
                val selectedNetworkTypeMapper = scope.get<RequestTypeMapper>(named("selected-network-type-mapper"))
                val networkTypeResolver = scope.get<NetworkTypeResolver>()
                val networkTypeMapper = scope.get<RequestTypeMapper>(named("network-type-request-mapper"))
                val phoneStateProvider = scope.get<PhoneStateProvider>()
                val connectionMonitor = scope.get<ConnectionMonitor>()
                // The constructor takes networkTypeMapper before networkTypeResolver, which is the
                // reverse of the order they are fetched above. Keep this argument order if the
                // constructor changes.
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
                    AppVersionReader.getVersionNameFromManifest(scope.androidApplication())
                val sdkManager = scope.get<SdkManager>()
                // The user agent is built from sdkManager.config.value at the moment this branch
                // runs, so the SdkManager has to be resolvable before SdkConfig is requested.
                val userAgent = UserAgentFormatter.format(sdkManager.config.value)
                // URL-encoding makes the device model safe to put in a query string. For example,
                // "Pixel 7" becomes "Pixel+7".
                val model: String = URLEncoder.encode(Build.MODEL, "UTF-8")
                return SdkConfig(appVersion, userAgent, model, Build.VERSION.SDK_INT)
            }
            5 -> return SdkRepository(scope.get<SdkConfig>())
            6 -> {
                val sdkRepo = scope.get<SdkRepository>()
                return ConfigRepositoryFactory(sdkRepo)
            }
            7 -> {
                val factory = scope.get<ConfigRepositoryFactory>()
                return NetworkTypeRepository(factory)
            }
            8 -> {
                val repo = scope.get<NetworkTypeRepository>()
                return NetworkTypeDetector(repo)
            }
            // This branch and the next differ only in the integer passed to RequestTypeMapper.
            // They are presumably the objects that branch 3 fetches under its two names.
            9 -> return RequestTypeMapper(1)
            10 -> return RequestTypeMapper(0)
            11 -> return NetworkTypeDetectorImpl(scope.androidApplication())
            12 -> {
                val locationProvider = scope.get<LocationProvider>()
                val locationRepository = scope.get<LocationRepository>()
                val phoneStateProvider = scope.get<PhoneStateProvider>()
                val cellInfoProvider = scope.get<CellInfoProvider>()
                val connectionStatusSource =
                    scope.get<ConnectionStatusSource>()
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
            17 -> return PermissionChecker(scope.androidApplication())
            18 -> return ConfigRepository(scope.get<PermissionChecker>())
            19 -> {
                val configRepository = scope.get<ConfigRepository>()
                val resourceHelper = scope.get<ResourceHelper>()
                val testServerProvider = scope.get<TestServerProvider>()
                val testServerRepository = scope.get<TestServerRepository>()
                val resultStore = scope.get<ResultStore>()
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
                // The connect and read timeouts both use the value TimeoutUtils returns for
                // SECONDS, and OkHttp reads that value as milliseconds.
                builder.connectTimeout(TimeoutUtils.durationMillis(timeUnit), TimeUnit.MILLISECONDS)
                builder.readTimeout(TimeoutUtils.durationMillis(timeUnit), TimeUnit.MILLISECONDS)
                // The HTTP cache is kept in a "meteor" folder under the app's external cache
                // directory.
                val file = File(scope.androidContext().externalCacheDir, "meteor")
                // The cache size is 10485760 bytes, which is 10 * 1024 * 1024, or 10 MiB.
                builder.cache(Cache(file, 10485760))
                return builder.build()
            }
            21 -> {
                val api = LocationClient.api
                val options = ThreadPoolDefaults.options
                val app = scope.androidApplication()
                val settings = ThreadPoolSettings.settings
                // This branch builds its LocationClient with the Application, while branch 28 uses
                // androidContext and makes its own separate instance.
                return LocationClient(app, api, options, settings)
            }
            // This returns the DAO rather than the database, so consumers resolve the DAO type
            // directly.
            22 -> return SpeedTestDatabase.getInstance(scope.androidContext()).speedTestDao()
            23 -> return AppDispatchers(0)
            24 -> return ConnectionStatusSource(scope.get<HttpClientProvider>())
            // The safe cast means this branch returns null, not throwing, when the system service
            // is missing or has a different type.
            25 -> return scope.androidApplication()
                .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            26 -> return CellInfoProvider.create()
            27 -> return LocationProvider(
                scope.androidContext(),
                scope.get<AppDispatchers>()
            )
            28 -> {
                val api = LocationClient.api
                val options = ThreadPoolDefaults.options
                val context = scope.androidContext()
                val settings = ThreadPoolSettings.settings
                // This LocationClient is created inline and not through scope.get, so the
                // LocationRepository never shares the instance produced by branch 21.
                val fused = LocationClient(context, api, options, settings)
                return LocationRepository(fused, scope.get<LocationProvider>())
            }
            else -> return SpeedTestController(scope.androidApplication())
        }
    }
}
