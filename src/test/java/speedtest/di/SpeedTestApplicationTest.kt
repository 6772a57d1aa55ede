/*
 * Robolectric tests that let SpeedTestApplication start as the test application and then inspect
 * its Koin scope. They check that every declared binding resolves to its type, that the controller
 * and its job listener point at each other, and that the SDK start-up ran on the application's
 * locator. They also check the SDK config, the HTTP cache size and place, and the qualifiers that
 * choose between mappers.
 */
package speedtest.di

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import sdkconfig.RequestTypeMapper
import sdkconfig.SdkConfig
import usecase.SpeedTestUseCase

@RunWith(RobolectricTestRunner::class)
class SpeedTestApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as SpeedTestApplication
    private val scope = app.scope

    @Test
    fun startResolvesEveryBindingAndJoinsTheController() {
        // Every one of the 37 entries is resolved by type and qualifier and must yield an instance
        // of that type.
        assertEquals(37, app.bindings.size)
        for ((type, qualifier) in app.bindings) {
            assertTrue("$type $qualifier", type.isInstance(scope.get<Any>(type, qualifier)))
        }
        val listener = app.controller.jobListener!!
        // The listener must refer back to this same controller, and the current test must use the
        // scope's own SpeedTestUseCase instance.
        assertSame(app.controller, listener.controllerRef.get())
        assertSame(scope.get<SpeedTestUseCase>(), app.controller.currentTest!!.speedTestService!!.useCase)
    }

    @Test
    fun startRunsTheSdkStartUpOnItsLocatorAndStopsAtTheKeyCheck() {
        assertSame(app.locator.legacyDatabaseHelper(), app.locator.databaseMigrator!!.legacyDatabaseHelper)
        assertNull(app.locator.y0().v())
    }

    @Test
    fun sdkConfigCarriesManifestVersionAndEncodedModel() {
        assertEquals("1.0", scope.get<SdkConfig>().appVersion)
        ShadowBuild.setModel("AB 12")
        // The model is changed after start-up, so the definition is invoked directly to read it
        // again; its space must come out as a plus sign.
        val config = ServiceDefinition(4).invoke(scope, ParametersHolder()) as SdkConfig
        assertEquals("AB+12", config.model)
    }

    @Test
    fun httpClientHasTenMebibyteCacheInExternalCacheDir() {
        val cache = scope.get<OkHttpClient>().cache!!
        assertEquals(app.externalCacheDir, cache.directory.parentFile)
        // 10 × 1024 × 1024 = 10,485,760 bytes, and the cache directory must sit directly under the
        // external cache dir.
        assertEquals(10L * 1024 * 1024, cache.maxSize())
    }

    @Test
    fun qualifiersPickTheMappersAndUnboundTypesThrow() {
        fun mapper(name: String) = scope.get<RequestTypeMapper>(named(name))
        assertEquals(1, mapper("selected-network-type-mapper").mode)
        assertEquals(0, mapper("network-type-request-mapper").mode)
        // Without a qualifier, no RequestTypeMapper resolves, and neither does String.
        assertThrows(NoDefinitionFoundException::class.java) { scope.get<RequestTypeMapper>() }
        assertThrows(NoDefinitionFoundException::class.java) { scope.get<String>() }
    }
}
