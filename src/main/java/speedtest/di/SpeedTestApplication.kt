/*
 * Wires the app's object graph by hand into a standalone Koin root scope. Each register call
 * records the (type, qualifier) pair and indexes a singleton factory in one module. That module is
 * loaded only after all 37 registrations. Every recorded binding is then resolved once, in
 * registration order, so each singleton is built during onCreate and a failing definition throws
 * there. The controller and config repository fetched afterwards are those same singletons, so
 * wiring them here affects every other holder of them.
 */
package speedtest.di

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import app.location.mapping.ResourceHelper
import app.stream.StreamUtils
import cellinfo.CellInfoProvider
import cellinfo.NetworkTypeDetectorImpl
import config.ConfigRepository
import config.SpeedTestService
import connection.ConnectionStatusSource
import dispatch.AppDispatchers
import httpclient.HttpClientProvider
import io.sentry.internal.debugmeta.c_2
import location.LocationProvider
import locationclient.LocationClient
import locationrepo.LocationRepository
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDao
import meteor.test.and.grade.internet.connection.speed.sdk.SdkManager
import monitoring.ConnectionMonitor
import networkdata.NetworkTypeProvider
import networkdata.NetworkTypeResolver
import networkdata.NetworkTypeStore
import networktype.NetworkTypeViewModel
import okhttp3.OkHttpClient
import permissions.PermissionChecker
import phonestate.PhoneStateProvider
import request.ResponseParser
import results.ResultStore
import sdkconfig.NetworkTypeRepository
import sdkconfig.RequestTypeMapper
import sdkconfig.SdkConfig
import sdkconfig.SdkRepository
import servers.TestServerProvider
import servers.TestServerRepository
import speedtest.result.JobResultListenerStub
import speedtest.result.SpeedTestController
import speedtestui.SpeedTestViewModel
import usecase.SpeedTestUseCase
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import kotlin.reflect.KClass

/**
 * The app's start: builds the Koin scope, resolves every binding (logging each), then gives the
 * SpeedTestController its Binder listener and the running test's config, and runs the SDK's
 * start-up task on the SDK's locator.
 */
class SpeedTestApplication : Application() {
    /**
     * Assigned first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var scope: Scope
        private set

    /** Every (type, qualifier) the scope binds, in registration order. */
    val bindings = ArrayList<Pair<KClass<*>, Qualifier?>>()

    /** Held here strongly: the listener stub keeps the controller only through a weak reference. */
    lateinit var controller: SpeedTestController
        private set

    lateinit var locator: g4.SdkServiceLocator
        private set

    /**
     * The opt-in covers the Koin calls below that carry the internal-API marker.
     */
    @OptIn(KoinInternalApi::class)
    override fun onCreate() {
        super.onCreate()
        val app = this
        // koinApplication creates a Koin instance without starting the global context, so these
        // bindings are reachable only through scope.
        val koin = koinApplication().koin
        scope = koin.scopeRegistry.rootScope
        val module = Module()
        // Every binding is a single: its definition runs on first resolution and the object is kept.
        fun register(type: KClass<*>, qualifier: Qualifier?, definition: Definition<Any?>) {
            // Recorded before indexing, so bindings lists RequestTypeMapper twice, once per
            // qualifier name.
            bindings.add(type to qualifier)
            val bean = BeanDefinition(scope.scopeQualifier, type, qualifier, definition, Kind.Singleton)
            module.indexPrimaryType(SingleInstanceFactory(bean))
        }
        // Application and Context both resolve to this same instance.
        register(Application::class, null) { app }
        register(Context::class, null) { app }
        // An entry's position in DEFINITIONS is the index handed to ServiceDefinition, so
        // reordering the list binds types to the wrong definitions.
        DEFINITIONS.forEachIndexed { index, (type, name) ->
            register(type, name?.let { named(it) }, ServiceDefinition(index)::invoke)
        }
        register(ResponseParser::class, null) { StreamUtils() }
        register(NetworkTypeStore::class, null) { NetworkTypeStore() }
        register(ConnectionMonitor::class, null) { ConnectionMonitor() }
        register(SdkManager::class, null) { SdkManager() }
        register(HttpClientProvider::class, null) { HttpClientProvider() }
        // Loaded after every register call, so the module's mappings are complete when Koin reads
        // them.
        koin.loadModules(listOf(module))
        for ((type, qualifier) in bindings) {
            // This forces each singleton to be built now. For example, the second
            // RequestTypeMapper logs as "sdkconfig.RequestTypeMapper @network-type-request-mapper
            // -> " followed by its runtime class.
            val resolved = scope.get<Any>(type, qualifier)
            Log.i(TAG, "${type.qualifiedName}${qualifier?.let { " @${it.value}" } ?: ""} -> ${resolved.javaClass.name}")
        }
        controller = scope.get<SpeedTestController>()
        // Set only after the controller exists, since the stub is built around it.
        controller.jobListener = JobResultListenerStub(controller)
        // The singleton ConfigRepository gets its speedTestService before the controller sees it;
        // apply returns the repository itself.
        controller.currentTest = scope.get<ConfigRepository>().apply {
            speedTestService = SpeedTestService(scope.get<SpeedTestUseCase>())
        }
        locator = g4.SdkServiceLocator(this)
        c_2(locator).run()
        // The ?. chain logs a missing migrator as null instead of throwing.
        Log.i(TAG, "SDK start-up ran: migrator ${locator.databaseMigrator?.javaClass?.name}, API key stored: ${locator.y0().v() != null}")
    }

    /**
     * DEFINITIONS holds 30 entries; the two RequestTypeMapper entries differ only by qualifier
     * name.
     */
    companion object {
        private const val TAG = "SpeedTestApplication"

        /** The type and qualifier each ServiceDefinition index is bound under, in index order 0..29. */
        val DEFINITIONS: List<Pair<KClass<*>, String?>> = listOf(
            NetworkTypeResolver::class to null,
            PhoneStateProvider::class to null,
            NetworkTypeProvider::class to null,
            NetworkTypeViewModel::class to null,
            SdkConfig::class to null,
            SdkRepository::class to null,
            ConfigRepositoryFactory::class to null,
            NetworkTypeRepository::class to null,
            NetworkTypeDetector::class to null,
            RequestTypeMapper::class to "selected-network-type-mapper",
            RequestTypeMapper::class to "network-type-request-mapper",
            NetworkTypeDetectorImpl::class to null,
            SpeedTestViewModel::class to null,
            TestServerProvider::class to null,
            TestServerRepository::class to null,
            ResultStore::class to null,
            ResourceHelper::class to null,
            PermissionChecker::class to null,
            ConfigRepository::class to null,
            SpeedTestUseCase::class to null,
            OkHttpClient::class to null,
            LocationClient::class to null,
            SpeedTestDao::class to null,
            AppDispatchers::class to null,
            ConnectionStatusSource::class to null,
            TelephonyManager::class to null,
            CellInfoProvider::class to null,
            LocationProvider::class to null,
            LocationRepository::class to null,
            SpeedTestController::class to null,
        )
    }
}
