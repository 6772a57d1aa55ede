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
import parameters.InjectionParameters
import qualifier.NamedQualifier
import sdkconfig.RequestTypeMapper
import sdkconfig.SdkConfig
import usecase.SpeedTestUseCase

@RunWith(RobolectricTestRunner::class)
class SpeedTestApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as SpeedTestApplication
    private val scope = app.scope

    @Test
    fun startResolvesEveryBindingAndJoinsTheController() {
        assertEquals(37, scope.keys.size)
        for ((type, qualifier) in scope.keys) {
            assertTrue("$type $qualifier", type.isInstance(scope.get(qualifier, null, type)))
        }
        val listener = app.controller.jobListener!!
        assertSame(app.controller, listener.useCaseRef.get())
        assertSame(scope.get(null, null, SpeedTestUseCase::class), app.controller.currentTest!!.speedTestService!!.useCase)
    }

    @Test
    fun startRunsTheSdkStartUpOnItsLocatorAndStopsAtTheKeyCheck() {
        assertSame(app.locator.R(), app.locator.N4!!.f)
        assertNull(app.locator.y0().v())
    }

    @Test
    fun sdkConfigCarriesManifestVersionAndEncodedModel() {
        assertEquals("1.0", (scope.get(null, null, SdkConfig::class) as SdkConfig).appVersion)
        ShadowBuild.setModel("AB 12")
        val config = ServiceDefinition(4).invoke(scope, InjectionParameters()) as SdkConfig
        assertEquals("AB+12", config.model)
    }

    @Test
    fun httpClientHasTenMebibyteCacheInExternalCacheDir() {
        val cache = (scope.get(null, null, OkHttpClient::class) as OkHttpClient).cache!!
        assertEquals(app.externalCacheDir, cache.directory.parentFile)
        assertEquals(10L * 1024 * 1024, cache.maxSize())
    }

    @Test
    fun qualifiersPickTheMappersAndUnboundTypesThrow() {
        fun mapper(name: String) = scope.get(NamedQualifier(name), null, RequestTypeMapper::class) as RequestTypeMapper
        assertEquals(1, mapper("selected-network-type-mapper").mode)
        assertEquals(0, mapper("network-type-request-mapper").mode)
        assertThrows(IllegalStateException::class.java) { scope.get(null, null, RequestTypeMapper::class) }
        assertThrows(IllegalStateException::class.java) { scope.get(null, null, String::class) }
    }
}
