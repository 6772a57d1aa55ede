/*
 * Builds b1_2 through a different constructor in each test, then asserts on what the resulting
 * object returns, writes, logs or reports. The checks cover integration and package bookkeeping,
 * stack-trace trimming, HTTP fetches against a local server, JSON writing and reflective
 * serialization, a parameter-listing toString, stored device ids, server and packet config
 * mapping, handler thread creation, service-state snapshots, and scope stack and envelope access.
 * Several tests read or set internal state through the primary and secondary properties. Shared
 * helpers supply a silent logger, a remote config that varies only in mode and key, and an
 * exact-class exception check.
 */
package io.sentry

import android.net.TrafficStats
import app.stream.StreamUtils
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import callback.ResultCallback
import com.google.android.gms.internal.measurement.KeyValueRepository
import com.opensignal.sdk.common.measurements.base.NrStateExtractor
import com.sun.net.httpserver.HttpServer
import config.GeneralSettings
import config.PacketTestConfig
import config.ServerSelectionConfig
import crash.CrashReporter
import datetime.DateTimeRepository
import download.DownloadFailure
import download.DownloadStatus
import download.DownloadSuccess
import fiveg.FiveGExtractorFactory
import io.sentry.internal.debugmeta.c_2
import io.sentry.protocol.SentryPackage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import platform.DeviceSdk
import platform.SdkExceptionHandler
import servers.ServerItem
import servers.TestServer
import servers.TestServerMapper
import stacktrace.StackTraceTrimmer
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArraySet

@RunWith(RobolectricTestRunner::class)
class B1_2DataRolesTest {
	/**
	 * Discards every message; it exists only because two constructors require a logger.
	 */
	private val logger = object : ILogger {
		override fun log(level: SentryLevel, message: String, vararg args: Any?) {}
		override fun log(level: SentryLevel, throwable: Throwable, message: String, vararg args: Any?) {}
	}

	/**
	 * Only the mode and key passed into GeneralSettings vary; every other field is empty, zero or
	 * a fixed default.
	 */
	private fun config(mode: Int, key: String) =
		D5.RemoteConfig("", 0, 0, "", "", D5.MeasurementConfig(GeneralSettings(mode, key)), D5.TaskSchedule(D5.ScheduleSettings(), D5.Tasks.NONE, true))

	private fun expectMessage(type: Class<out Throwable>, message: String?, block: () -> Unit) {
		try {
			block()
			// fail throws AssertionError inside the try, and the catch then rejects it by class. A
			// block that throws nothing therefore still fails.
			fail("no ${type.simpleName}")
		} catch (e: Throwable) {
			// The exact class is required, so a subclass of the expected type fails the check.
			assertSame(type, e.javaClass)
			if (message != null) assertEquals(message, e.message)
		}
	}

	@Test
	fun registryKeepsIntegrationsAndPackages() {
		val registry = b1_2.getInstance()
		assertSame(registry, b1_2.getInstance())
		registry.addIntegration("UncaughtExceptionHandler")
		// The repeated name is stored once, so the set holds a single copy.
		registry.addIntegration("UncaughtExceptionHandler")
		registry.addSdkPackage("maven:io.sentry:sentry")
		assertEquals(1, (registry.primary as CopyOnWriteArraySet<*>).count { it == "UncaughtExceptionHandler" })
		// The package is recorded together with a version, as a SentryPackage value.
		assertTrue((registry.secondary as Set<*>).contains(SentryPackage("maven:io.sentry:sentry", "7.14.0")))
		expectMessage(IllegalArgumentException::class.java, "integration is required.") { registry.addIntegration(null) }
	}

	@Test
	fun trimCutsLongStacksThroughTheFirstTrimmerThenTheFallback() {
		val frames = Array(2000) { StackTraceElement("C", "m$it", "C.java", it) }
		val firstHalf = object : StackTraceTrimmer {
			override fun trim(elements: Array<StackTraceElement>) = elements.copyOfRange(0, 1500)
		}
		val trimmer = b1_2(arrayOf<StackTraceTrimmer>(firstHalf))
		val short = frames.copyOfRange(0, 1024)
		// An array of 1024 frames is returned as the same instance, untouched.
		assertSame(short, trimmer.trim(short))
		// The supplied trimmer first cuts the 2000 frames to 1500. The result then holds exactly
		// four frames: the first two and the last two of those 1500.
		assertEquals(listOf("m0", "m1", "m1498", "m1499"), trimmer.trim(frames).map { it.methodName })
	}

	@Test
	fun fetchUrlReportsEachOutcomeAndRestoresTheTrafficTag() {
		val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
		server.createContext("/") { exchange ->
			val code = mapOf("/ok" to 200, "/same" to 304).getOrDefault(exchange.requestURI.path, 404)
			exchange.responseHeaders.add("Echo", exchange.requestHeaders.getFirst("X-Ask") ?: "")
			val body = if (code == 200) "hello".toByteArray() else ByteArray(0)
			// A 304 reply is sent with length -1, meaning no body. A 404 reply has an empty body.
			exchange.sendResponseHeaders(code, if (code == 304) -1 else body.size.toLong())
			exchange.responseBody.use { it.write(body) }
		}
		server.start()
		// The socket is bound and then closed, so connections to this port are refused.
		val closedPort = ServerSocket(0).use { it.localPort }
		try {
			val results = ArrayList<Any>()
			val download = b1_2(c_2(DeviceSdk()))
			download.secondary = object : ResultCallback {
				override fun onResult(result: Any) {
					results.add(result)
				}
			}
			// Every fetch below must leave this caller tag in place, whatever tag it uses while
			// running.
			TrafficStats.setThreadStatsTag(0x77)
			val base = "http://127.0.0.1:${server.address.port}"
			// 0x1.2 is an ambiguous IPv4 literal: an unknown host, found without a DNS query.
			for (url in listOf("$base/ok", "$base/same", "http://127.0.0.1:$closedPort/x", "http://0x1.2/x", "$base/missing")) {
				download.fetchUrl(url, hashMapOf("X-Ask" to "yes"), 1)
				assertEquals(0x77, TrafficStats.getThreadStatsTag())
			}
			val success = results[0] as DownloadSuccess
			assertEquals("hello", String(success.body))
			assertEquals(listOf("yes"), success.headers!!["Echo"])
			// The 304 maps to NOT_MODIFIED, while both the refused port and the unresolvable host
			// map to NETWORK_ERROR.
			assertEquals(listOf(DownloadStatus.NOT_MODIFIED, DownloadStatus.NETWORK_ERROR, DownloadStatus.NETWORK_ERROR), results.subList(1, 4))
			// The 404 arrives as a DownloadFailure rather than a status, and exactly one result is
			// delivered per fetch.
			assertEquals(2, (results[4] as DownloadFailure).code)
			assertEquals(5, results.size)
		} finally {
			// Stopping in finally frees the server port even when an assertion fails.
			server.stop(0)
		}
	}

	@Test
	fun jsonWriterWritesValuesAndSerializesObjects() {
		val out = StringWriter()
		b1_2(out, 4).beginObject().setName("a").value(1L).setName("b").value(null as String?).setName("c").value(true)
			.setName("d").value(2.5).setName("e").value(null as Number?).setName("f").value("q\"\n").endObject()
		// The output is compact, with no spaces. A null String and a null Number both become null,
		// and the quote and newline are escaped.
		assertEquals("{\"a\":1,\"b\":null,\"c\":true,\"d\":2.5,\"e\":null,\"f\":\"q\\\"\\n\"}", out.toString())

		val tail = Node("c", null)
		val looped = Node("x", null)
		looped.next = looped
		// The value mixes a nested list with null and false, a primitive int array, a three-node
		// chain, and a node whose next points back to itself.
		val value = mapOf("s" to "t", "n" to listOf(1, null, false), "arr" to intArrayOf(3), "deep" to Node("a", Node("b", tail)), "loop" to looped)
		val json = StringWriter()
		b1_2(json, 3).serialize(logger, value)
		val parsed = JSONObject(json.toString())
		assertEquals("t", parsed.getString("s"))
		assertEquals("[1,null,false]", parsed.getJSONArray("n").toString())
		assertEquals(3, parsed.getJSONArray("arr").getInt(0))
		val deep = parsed.getJSONObject("deep")
		assertEquals("a", deep.getString("name"))
		// Three object levels down, tail is no longer expanded and appears as its toString() text.
		assertEquals(tail.toString(), deep.getJSONObject("next").getString("next"))
		// The self-reference is cut and written as null instead of recursing.
		assertTrue(parsed.getJSONObject("loop").isNull("next"))
	}

	/**
	 * A plain class with no serializer of its own, so its name and next fields are written
	 * reflectively.
	 */
	class Node(val name: String, var next: Node?)

	@Test
	fun jsonWriterRejectsBadNamesClosedWritersAndNaN() {
		val writer = b1_2(StringWriter(), 1).beginObject()
		expectMessage(NullPointerException::class.java, "name == null") { writer.setName(null) }
		writer.setName("a")
		/**
		 * A second name before any value is an illegal state.
		 */
		expectMessage(IllegalStateException::class.java, null) { writer.setName("b") }
		/**
		 * NaN is rejected unless the writer is lenient, as the next lines show.
		 */
		expectMessage(IllegalArgumentException::class.java, null) { writer.value(Double.NaN) }
		val lenient = StringWriter()
		val json = b1_2(lenient, 1)
		(json.primary as io.sentry.vendor.gson.stream.JsonWriter).lenient = true
		json.value(Double.NaN)
		assertEquals("NaN", lenient.toString())
		(json.primary as io.sentry.vendor.gson.stream.JsonWriter).stackSize = 0
		expectMessage(IllegalStateException::class.java, "JsonWriter is closed.") { json.setName("a") }
	}

	class Owner

	@Test
	fun toStringListsParams() {
		val helper = b1_2(Owner())
		helper.addParam(1, "a")
		helper.addParam(null, "b")
		// Parameters appear in insertion order after the owner's simple name, and a null value
		// prints as null.
		assertEquals("Owner{a=1, b=null}", helper.toString())
		expectMessage(NullPointerException::class.java, null) { b1_2(null as Any?) }
	}

	@Test
	fun deviceIdIsMadeOnceAndStored() {
		val store = KeyValueRepository(null, null)
		// The id key starts out holding an empty string.
		store.putString("DEVICE_ID_TIME", "")
		val ids = b1_2(store, DateTimeRepository())
		val id = ids.getDeviceId()
		// The id must be 13 digits, an underscore and 8 alphanumerics. It is written back to the
		// store, and the second call returns that same stored id.
		assertTrue(id, id.matches(Regex("\\d{13}_[0-9A-Za-z]{8}")))
		assertEquals(id, store.getString("DEVICE_ID_TIME", null))
		assertEquals(id, ids.getDeviceId())
	}

	private val servers = listOf(ServerItem("1", "http://a"), ServerItem("2", "http://b"))

	@Test
	fun serverSelectionConfigGoesToJsonAndBack() {
		val io = b1_2(TestServerMapper(), CrashReporter())
		val cfg = ServerSelectionConfig(1, 2, 3, 4, 5, 6, "latency", servers, servers.take(1), emptyList())
		val json = io.toJson(cfg)
		// Servers are written in list order, so index 1 is the second item.
		assertEquals("http://b", json.getJSONArray("download_servers").getJSONObject(1).getString("url"))
		val fallback = ServerSelectionConfig(0, 0, 0, 0, 0, 0, "", emptyList(), emptyList(), servers)
		// Merging the written JSON over an unrelated fallback restores cfg exactly, which proves
		// the round trip.
		assertEquals(cfg, io.mergeConfig(json, fallback))
		val partial = JSONObject().put("server_selection_latency_threshold_3g", 9).put("upload_servers", JSONArray())
		// Only the 3G latency threshold changes. The empty upload_servers array does not replace
		// the fallback's server list.
		assertEquals(fallback.copy(latencyThreshold3g = 9), io.mergeConfig(partial, fallback))
		assertSame(fallback, io.mergeConfig(null, fallback))
	}

	@Test
	fun packetTestConfigParsesWithFieldFallbacks() {
		val parser = b1_2(TestServerMapper(), CrashReporter(), 0.toByte())
		val fallback = PacketTestConfig(emptyList(), 100, 10, 500L, 20, 7000, "def")
		val json = JSONObject().put("test_servers", JSONArray().put(JSONObject().put("id", "s").put("host", "h")))
			.put("packet_count", 50).put("timeout_ms", "900").put("port", JSONObject.NULL)
		// packet_count 50 replaces 10, the string "900" is read as 900L, and the JSON-null port
		// keeps the fallback 7000 along with every absent field.
		assertEquals(PacketTestConfig(listOf(TestServer("s", "h")), 100, 50, 900L, 20, 7000, "def"), parser.parseConfig(json, fallback))
		assertSame(fallback, parser.parseConfig(null, fallback))
		// An object without test_servers yields the whole fallback and logs a JSONException.
		assertSame(fallback, parser.parseConfig(JSONObject().put("packet_count", 50), fallback))
		// single() shows that only that failure logged; the null input logged nothing.
		assertTrue(ShadowLog.getLogsForTag("CrashReporter").single().throwable is JSONException)
	}

	@Test
	fun handlerThreadGetsTheSdkHandlerOnlyInMode2() {
		val handler = SdkExceptionHandler()
		val mode2 = b1_2(handler, c_2(19, null, config(2, "k"), false)).createHandlerThread("t2")
		assertSame(handler, mode2.uncaughtExceptionHandler)
		// The thread is created but not started.
		assertEquals(Thread.State.NEW, mode2.state)
		val mode1 = b1_2(handler, c_2(19, null, config(1, "k"), false)).createHandlerThread("t1")
		// In mode 1 the SDK handler is not installed on the thread.
		assertNotSame(handler, mode1.uncaughtExceptionHandler)
	}

	@Test
	fun snapshotReadsStateAndNrFieldsUnderTheConfigKey() {
		// StreamUtils is the project's field parser; it reads no frequency range or availability.
		val extractors = FiveGExtractorFactory(StreamUtils(), NrStateExtractor(), DeviceSdk())
		val state = ServiceState()
		state.state = ServiceState.STATE_EMERGENCY_ONLY
		val nr = NetworkRegistrationInfo.Builder().setDomain(NetworkRegistrationInfo.DOMAIN_PS)
			.setTransportType(1).build()
		nr.setNrState(NetworkRegistrationInfo.NR_STATE_CONNECTED)
		state.addNetworkRegistrationInfo(nr)
		val info = b1_2(c_2(19, null, config(0, "nrState"), false), extractors).snapshot(state)
		// The state is copied as given, and nrStatus 3 is the value of NR_STATE_CONNECTED.
		assertEquals(listOf(ServiceState.STATE_EMERGENCY_ONLY, 3, null, null),
			listOf(info.state, info.nrStatus, info.nrFrequencyRange, info.nrAvailable))
	}

	@Test
	fun scopeStackPeeksAndEnvelopesHoldTheirItems() {
		val item = StackItem()
		assertSame(item, b1_2(logger, item).peek())
		val fromJava = b1_2::class.java.getConstructor(ILogger::class.java, StackItem::class.java)
		// Reflection lets the null past Kotlin's call-site checks. The constructor's own exception
		// then arrives wrapped in InvocationTargetException.
		val e = assertThrows(InvocationTargetException::class.java) { fromJava.newInstance(null, item) }
		assertEquals("logger is required", e.cause!!.message)
		val envelopeItem = SentryEnvelopeItem()
		val envelope = b1_2(io.sentry.protocol.SentryId(), io.sentry.protocol.SdkVersion(), envelopeItem)
		// The envelope holds exactly the one item it was built with.
		assertEquals(listOf(envelopeItem), envelope.secondary)
		val header = envelope.primary as SentryEnvelopeHeader
		// Building from an existing header keeps that same header instance.
		assertSame(header, b1_2(header, listOf(envelopeItem)).primary)
	}
}
