/*
 * Robolectric tests that build c_2 through its several constructors and check only what each
 * instance gives back or changes: files read from class-loader resources, config JSON parsed or
 * restored from the key-value store, thread traffic tags, a capped task-run log, network state
 * behind a permission, a cue timeline and HTTP cacheability, among others. Each test makes fresh
 * instances. The shared config string is the only input used by two tests: the parser test reads
 * it directly and the repository test stores it first.
 */
package io.sentry.internal.debugmeta

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.app.Application
import android.net.ConnectivityManager
import android.net.TrafficStats
import org.robolectric.RuntimeEnvironment
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.io.File
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import java.util.Properties
import okhttp3.Headers.Companion.headersOf
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.Options
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class C2DataRolesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Keeps only the level of each call and drops the text, arguments and throwables, so a test
     * can check which severities were reached.
     */
    private class Log : ILogger {
        val levels = ArrayList<SentryLevel>()
        override fun log(level: SentryLevel, message: String, vararg args: Any?) { levels.add(level) }
        override fun log(level: SentryLevel, throwable: Throwable, message: String, vararg args: Any?) { levels.add(level) }
    }

    /**
     * The null parent means lookups never reach the test class path, and getResources answers
     * every name with the given files' URLs in the order given, duplicates kept, so a test decides
     * exactly which files are seen.
     */
    private fun loader(vararg files: File) = object : ClassLoader(null) {
        override fun getResources(name: String): Enumeration<URL> = Collections.enumeration(files.map { it.toURI().toURL() })
    }

    /**
     * Serves as both parser input and stored value; it has no cohort field, and the parser test
     * expects cohortId to come back as an empty string rather than null.
     */
    private val config = """{"content":{"config":{"general":{"thread_handler_mode":2},"tasks":[{"name":"core"}]},
        "lastModifiedAt":"2024-05-01","metaId":3,"config_id":7,"config_hash":"h"}}"""

    /**
     * The first load uses the real resources, so the expected size is however many URLs this
     * test's own class loader reports for the file, and a clean load may log only INFO.
     */
    @Test
    fun debugMetaLoadsEachFileSkipsMalformedAndGivesNullForNone() {
        val log = Log()
        // Robolectric's sandbox loader and its parent both hold test-classes: one file, two URLs.
        val loaded = c_2(log).loadDebugMeta()!!
        assertEquals(Collections.list(javaClass.classLoader!!.getResources("sentry-debug-meta.properties")).size, loaded.size)
        assertTrue(loaded.all { (it as Properties).getProperty("build") == "test" })
        assertEquals(setOf(SentryLevel.INFO), log.levels.toSet())
        val good = File.createTempFile("meta", ".properties").apply { writeText("a=1") }
        val bad = File.createTempFile("meta", ".properties").apply { writeText("a=\\u00") }
        assertEquals(2, c_2(0, log, loader(good, bad, good), false).loadDebugMeta()!!.size)
        assertTrue(SentryLevel.ERROR in log.levels)
        // With no resources at all the result is null, not an empty list.
        assertNull(c_2(0, log, loader(), false).loadDebugMeta())
    }

    @Test
    fun configJsonParsesOrFails() {
        val parser = c_2(C5.MeasurementConfigMapper(), p6.d_2(null, null, null))
        val parsed = (parser.parseConfig(config) as D5.ConfigSuccess).config
        assertEquals(listOf("2024-05-01", 3, 7, "h", ""), listOf(parsed.lastModifiedAt, parsed.metaId, parsed.configId, parsed.configHash, parsed.cohortId))
        assertEquals(2, parsed.settings.general.threadHandlerMode)
        assertEquals("core", (parsed.schedule.tasks.single() as D5.TaskConfig).name)
        // A string of only whitespace counts as blank and fails with this exact message.
        assertEquals("Cannot construct config from blank string", (parser.parseConfig(" ") as D5.ConfigFailure).error.message)
        // An empty config object fails rather than giving a config filled with defaults.
        assertTrue(parser.parseConfig("""{"content":{"config":{}}}""") is D5.ConfigFailure)
    }

    @Test
    fun configRepositoryRestoresOrClearsTheStoredConfig() {
        val locator = g4.ServiceLocator(app)
        // The value is stored before the repository is built, so the constructor itself must read
        // and parse it.
        locator.keyValueRepository().putString("sdk_config_json-back", config)
        val repository = c_2(locator)
        assertTrue(repository.hasValidConfig())
        assertTrue(repository.hasTask("core"))
        assertFalse(repository.hasTask("other"))
        // With corrupt JSON under the same key, a new instance must fall back to a RemoteConfig
        // with configId -1 and report no valid config, the entry must read back as null even with
        // a non-null default, and back must hold -1.
        locator.keyValueRepository().putString("sdk_config_json-back", "{bad")
        val reset = c_2(locator)
        assertFalse(reset.hasValidConfig())
        assertEquals(-1, (reset.secondary as D5.RemoteConfig).configId)
        assertNull(locator.keyValueRepository().getString("sdk_config_json-back", "none"))
        assertEquals("-1", locator.keyValueRepository().getString("back", null))
    }

    @Test
    fun trafficTagIsRestoredOnce() {
        val tagger = c_2(platform.DeviceSdk())
        val thread = Thread.currentThread()
        TrafficStats.setThreadStatsTag(7)
        tagger.saveThreadStatsTag(thread)
        TrafficStats.setThreadStatsTag(9)
        tagger.restoreThreadStatsTag(thread)
        assertEquals(7, TrafficStats.getThreadStatsTag())
        // The first restore put 7 back over 9, and this second restore must leave 9 alone, so a
        // saved tag is applied only once.
        TrafficStats.setThreadStatsTag(9)
        tagger.restoreThreadStatsTag(thread)
        assertEquals(9, TrafficStats.getThreadStatsTag())
    }

    @Test
    fun taskLogDropsOldRunsAndKeepsTenCoreAndFifteenInAll() {
        val log = c_2(datetime.DateTimeRepository())
        val now = System.currentTimeMillis()
        // Worked numbers: 3 other runs, then 12 core runs at now to now+11, then a core run at
        // time 0. The time-0 run is dropped as old and core keeps its newest 10, now+2 to now+11,
        // so 10 + 3 = 13 records, with core first and other last.
        repeat(3) { log.recordTaskRun(K5.TaskRun("other", now)) }
        repeat(12) { log.recordTaskRun(K5.TaskRun("core", now + it)) }
        log.recordTaskRun(K5.TaskRun("core", 0))
        // The list is read once and checked again after 20 more runs, so secondary must be the
        // log's live list, not a copy.
        val records = log.secondary as ArrayList<*>
        assertEquals(13, records.size)
        assertEquals(now + 2, (records[0] as b5.TaskRunRecord).ranAt)
        assertEquals("other", (records[12] as b5.TaskRunRecord).name)
        // Twenty more runs push the total past the overall cap, which holds the list at 15.
        repeat(20) { log.recordTaskRun(K5.TaskRun("x", now)) }
        assertEquals(15, records.size)
    }

    @Test
    fun mediaVersionOnlyForLibrariesPresent() {
        // With all three checkers, a version string is expected for the ExoPlayer dependency and
        // null for Media3.
        val versions = c_2(c6.DependenciesChecker(), r4.ExoPlayerVersionChecker(), v4.Media3VersionChecker())
        assertEquals("2.19.1", versions.mediaLibraryVersion(i5.ExoPlayerDependency.EXOPLAYER))
        assertNull(versions.mediaLibraryVersion(i5.Media3Dependency.MEDIA3))
    }

    @Test
    fun stringResourceByName() {
        val strings = c_2(app)
        assertEquals(app.getString(2131951701), strings.getString("app_name"))
        // An unknown name gives null instead of throwing.
        assertNull(strings.getString("no_such_string"))
    }

    @Test
    fun networkSnapshotNeedsPermissionAndManager() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val info = manager.activeNetworkInfo!!
        // Built before the permission is granted, so the permission must be checked on each call,
        // not captured at construction.
        val network = c_2(8, manager, A3.RuntimePermissions(app), false)
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE)
        assertTrue(network.isNetworkConnected())
        // With permission, ConnectionInfo copies type, subtype and the connected flag from the
        // manager's active NetworkInfo.
        assertEquals(model.ConnectionInfo(info.type, info.subtype, info.isConnected), network.getConnectionInfo())
        // A null manager means not connected even while the permission is granted.
        assertFalse(c_2(8, null, A3.RuntimePermissions(app), false).isNetworkConnected())
        shadowOf(app).denyPermissions(ACCESS_NETWORK_STATE)
        assertFalse(network.isNetworkConnected())
        // Without permission the info falls back to -1, -1 and a null connected flag.
        assertEquals(model.ConnectionInfo(-1, -1, null), network.getConnectionInfo())
    }

    @Test
    fun cueListFindsTimesAndChecksIndexes() {
        // Times 0, 10, 10 and 20 hold cues a to d; the repeated 10 checks how ties are handled.
        val cues = c_2(11, arrayListOf<Any?>(listOf("a"), listOf("b"), listOf("c"), listOf("d")), arrayListOf(0L, 10L, 10L, 20L), false)
        // The next index is the first time strictly after t: 10 gives 3 because both 10s are
        // passed over, 5 gives 1, and 20 gives -1 since nothing follows.
        assertEquals(listOf(3, -1, 1), listOf(cues.getNextEventTimeIndex(10), cues.getNextEventTimeIndex(20), cues.getNextEventTimeIndex(5)))
        assertEquals(10L, cues.getEventTime(1))
        // At 15 the last time not after t is index 2, the later of the two 10s, so c is returned
        // rather than b; before the first time the list is empty.
        assertEquals(listOf("c"), cues.getCues(15))
        assertEquals(emptyList<Any?>(), cues.getCues(-1))
        assertEquals(4, cues.getEventTimeCount())
        // Index 4 equals the count, one past the end, and must throw.
        assertThrows(IllegalArgumentException::class.java) { cues.getEventTime(4) }
    }

    @Test
    fun boundsTextAndJsonOptions() {
        assertEquals("Bounds{lower=1 upper=5}", c_2(9, 1, 5, false).toString())
        val options = c_2.optionsOf("a\"b", "c")
        assertArrayEquals(arrayOf("a\"b", "c"), options.primary as Array<*>)
        // Each option's bytes are the name JSON-escaped, with the quote turned into
        // backslash-quote, followed by a closing quote; primary keeps the names exactly as given.
        assertEquals(listOf("a\\\"b\"".encodeUtf8(), "c\"".encodeUtf8()), (options.secondary as Options).toList())
    }

    @Test
    fun cacheabilityFollowsCodeAndCacheControl() {
        // Builds a request with the given request headers and a response with the given code and
        // response headers, both for the same URL.
        fun cacheable(code: Int, vararg headers: String, request: Array<String> = arrayOf()): Boolean {
            val sent = Request.Builder().url("http://localhost/").headers(headersOf(*request)).build()
            val response = Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(code).message("")
                .headers(headersOf(*headers)).build()
            return c_2.isCacheable(response, sent)
        }
        assertTrue(cacheable(200))
        assertFalse(cacheable(500))
        // A 302 without headers is not cacheable, but the same code with max-age is, as is a 307
        // with Expires; no-store on either the response or the request rules caching out even for
        // 200.
        assertFalse(cacheable(302))
        assertTrue(cacheable(302, "Cache-Control", "max-age=60"))
        assertTrue(cacheable(307, "Expires", "Thu, 01 Jan 2099 00:00:00 GMT"))
        assertFalse(cacheable(200, "Cache-Control", "no-store"))
        assertFalse(cacheable(200, request = arrayOf("Cache-Control", "no-store")))
    }
}
