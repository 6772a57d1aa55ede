/*
 * A single class whose integer kind picks one of many unrelated roles, with the untyped slots
 * primary and secondary holding that role's state. Most methods cast these slots to the types
 * their role needs, so a method called on an instance built for another kind fails with a
 * ClassCastException. The roles include a chained JSON writer with a reflective object serializer,
 * an HTTP GET downloader that retries and reports through a callback, a stack trace trimmer, view
 * animations, a transport backend lookup read from service metadata, config conversion to and from
 * JSON with fallbacks, and a persisted device id. Constructors set kind and fill the slots, and
 * animateView, createBackend and notifyListeners also overwrite secondary, so state from one call
 * carries into the next. The companion holds a lazily created shared instance and the connection
 * opener used by fetchUrl.
 */
package io.sentry

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.PointF
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import android.telephony.ServiceState
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.EditText
import anim.AnimationEndListener
import callback.ResultCallback
import clock.Clock
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.common.collect.ImmutableList
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.internal.measurement.C_2
import com.google.android.gms.internal.measurement.G_2
import com.google.android.gms.internal.measurement.KeyValueRepository
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.measurement.o_2
import config.Config
import config.PacketTestConfig
import config.ServerSelectionConfig
import crash.CrashReporter
import datetime.DateTimeRepository
import download.DownloadFailure
import download.DownloadStatus
import download.DownloadSuccess
import downstream.DownstreamComponent
import emoji.TextChangeWatcher
import emoji.WatcherEditableFactory
import evaluation.EvaluationScope
import events.Event
import events.EventAttribute
import extractors.ExtensionConstructorLoader
import fiveg.FiveGExtractorFactory
import flow.ItemCollector
import flow.ItemSource
import fontrequest.FontCallback
import fonts.FontResult
import io.sentry.vendor.gson.stream.JsonWriter
import jobs.StatusRunnable
import json.JsonErrors
import listeners.AnimatorEndAdapter
import loading.LoadCallback
import logging.EventLogger
import app.location.mapping.Mapper
import mapping.MappingCollector
import media.ContainerExtractor
import model.ConnectionInfo
import model.RandomStrings
import model.ServiceStateInfo
import nr.NrStateReader
import overlay.OverlayView
import parsing.JsonValues
import platform.DeviceSdk
import platform.NetworkHooks
import platform.SdkExceptionHandler
import preconditions.Guard
import reflection.ReflectionSerializer
import serialization.ObjectSerializer
import servers.TestServerMapper
import stacktrace.StackTraceTrimmer
import tasks.CallbackRunnable
import trimming.FallbackTrimmer
import upstream.UpstreamComponent
import validation.Checks
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Writer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose holder whose role is selected by [kind]; [primary] and [secondary] hold the state of that role.
 */
class b1_2(val kind: Int, var primary: Any?, var secondary: Any?) :
	StackTraceTrimmer,
	AnimationEndListener, ItemSource,
	C_2, ObjectWriter {

	/**
	 * Stores the third argument in primary and the second in secondary, the reverse of the main
	 * constructor's order.
	 */
	constructor(kind: Int, second: Any?, first: Any?, swapped: Boolean) : this(kind, first, second)

	constructor(kind: Int, flag: Boolean) : this(kind, null, null)

	/**
	 * Kind 15 stores downstream in primary and upstream in secondary, again reversing the
	 * parameter order.
	 */
	constructor(
		upstream: UpstreamComponent,
		downstream: DownstreamComponent,
		i: Int
	) : this(15, downstream, upstream)

	/**
	 * Kind 9, used by getMemoryInfo, which reads primary as the ActivityManager.
	 */
	constructor(activityManager: ActivityManager, memoryRounding: io.sentry.hints.i_2) : this(9, activityManager, memoryRounding)

	/**
	 * Kind 6 keeps the extractor factory in primary and the SDK level in secondary.
	 */
	constructor(fiveGFieldExtractors: FiveGExtractorFactory, deviceSdk: DeviceSdk) : this(6, fiveGFieldExtractors, deviceSdk)

	/**
	 * Kind 10, used by createHandlerThread, which installs primary as the exception handler and
	 * reads the Config held in the secondary slot of the second argument.
	 */
	constructor(sdkExceptionHandler: SdkExceptionHandler, configRepository: io.sentry.internal.debugmeta.c_2) : this(10, sdkExceptionHandler, configRepository)

	/**
	 * Kind 22 gets a plain HashSet and a null secondary, the layout notifyListeners expects. Every
	 * other kind gets two CopyOnWriteArraySets, filled by addIntegration (primary) and
	 * addSdkPackage (secondary); getInstance builds with kind 0, so the shared instance takes this
	 * layout.
	 */
	constructor(kind: Int) : this(kind, null, null) {
		primary = if (kind == 22) HashSet<Any?>() else CopyOnWriteArraySet<Any?>()
		secondary = if (kind == 22) null else CopyOnWriteArraySet<Any?>()
	}

	/**
	 * Kind 4, used by snapshot, which reads the Config inside primary and the NrStateReader built
	 * here into secondary. The casts fail if the factory holds parts of other types.
	 */
	constructor(configRepository: io.sentry.internal.debugmeta.c_2, fiveGExtractorFactory: FiveGExtractorFactory) : this(4, configRepository, null) {
		val fieldParser = fiveGExtractorFactory.fieldParser as com.opensignal.sdk.common.measurements.base.RadioFieldParser
		val stateExtractor = fiveGExtractorFactory.stateExtractor as com.opensignal.sdk.common.measurements.base.NrStateExtractor
		val deviceSdk = fiveGExtractorFactory.deviceSdk as DeviceSdk
		secondary = NrStateReader(stateExtractor, deviceSdk, fieldParser)
	}

	/**
	 * Kind 5, used by trim, keeps the trimmer array in primary and a FallbackTrimmer(4) in
	 * secondary as the last step.
	 */
	constructor(trimmers: Array<StackTraceTrimmer>) : this(
		5,
		trimmers,
		FallbackTrimmer(4)
	)

	/**
	 * Kind 2, and kind 3 below, keep the mapper in primary, which toJson, parseConfig and
	 * mergeConfig read. toJson also passes the crash reporter in secondary to JsonErrors when a
	 * JSONException occurs.
	 */
	constructor(serverResponseTestServerConfigMapper: TestServerMapper, crashReporter: CrashReporter) : this(2, serverResponseTestServerConfigMapper, crashReporter)

	/**
	 * The byte parameter only selects this overload, which gives kind 3 instead of 2.
	 */
	constructor(testServerItemMapper: TestServerMapper, crashReporter: CrashReporter, b: Byte) : this(3, testServerItemMapper, crashReporter)

	/**
	 * Kind 13, used by fetchUrl, leaves secondary null, and while it stays null every result of
	 * fetchUrl is dropped through the safe calls.
	 */
	constructor(trafficStatTagger: io.sentry.internal.debugmeta.c_2) : this(13, trafficStatTagger, null)

	/**
	 * Kind 28 with a new header and a one-element item list in secondary.
	 */
	constructor(id: io.sentry.protocol.SentryId, version: io.sentry.protocol.SdkVersion, item: SentryEnvelopeItem) : this(28, SentryEnvelopeHeader(id, version, null), null) {
		val list = ArrayList<Any?>(1)
		list.add(item)
		this.secondary = list
	}

	/**
	 * Kind 19 pairs the CryptoInfo with a new Pattern(0, 0) in secondary.
	 */
	constructor(cryptoInfo: MediaCodec.CryptoInfo) : this(19, cryptoInfo, MediaCodec.CryptoInfo.Pattern(0, 0))

	constructor(contentResolver: ContentResolver, deviceSdk: DeviceSdk) : this(25, contentResolver, deviceSdk)

	/**
	 * Kind 23, used by newExtractor, where the flag starts false and is set once the loader throws
	 * ClassNotFoundException.
	 */
	constructor(loader: ExtensionConstructorLoader) : this(23, loader, AtomicBoolean(false))

	/**
	 * The null checks run after the main constructor has already stored both values.
	 */
	constructor(header: SentryEnvelopeHeader, items: Collection<*>) : this(28, header, items) {
		Checks.requireNonNull(header, "SentryEnvelopeHeader is required.")
		Checks.requireNonNull(items, "SentryEnvelope items are required.")
	}

	/**
	 * Kind 24 attaches a TextChangeWatcher to the field and then installs the shared editable
	 * factory. The factory is created once, under double-checked locking on
	 * WatcherEditableFactory.LOCK, so all fields share one instance.
	 */
	constructor(editText: EditText) : this(24, editText, null) {
		val watcher = TextChangeWatcher(editText)
		this.secondary = watcher
		editText.addTextChangedListener(watcher)
		if (WatcherEditableFactory.instance == null) {
			synchronized(WatcherEditableFactory.LOCK) {
				if (WatcherEditableFactory.instance == null) {
					val factory = WatcherEditableFactory()
					try {
						// Passing false as the initialize argument loads the class without running
						// its static initializers. A failed lookup still leaves a factory
						// installed, only with watcherClass unset.
						WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, WatcherEditableFactory::class.java.classLoader)
					} catch (th: Throwable) {
						// The watcher class stays unset when the lookup fails
					}
					WatcherEditableFactory.instance = factory
				}
			}
		}
		editText.setEditableFactory(WatcherEditableFactory.instance)
	}

	/**
	 * Kind 29 keeps a deque in primary with the given item pushed onto its head and the logger in
	 * secondary. The logger null check runs only after the logger is stored.
	 */
	constructor(logger: ILogger, item: StackItem) : this(
		29,
		LinkedBlockingDeque<StackItem>(), logger) {
		Checks.requireNonNull(logger, "logger is required")
		(this.primary as LinkedBlockingDeque<StackItem>).push(item)
	}

	/**
	 * Kind 16 keeps a list of "name=value" entries in primary and the described object in
	 * secondary, which toString prints.
	 */
	constructor(value: Any?) : this(16, ArrayList<String>(), value) {
		Guard.checkNotNull(value)
	}

	/**
	 * Kind 27 wraps the writer in a JsonWriter (primary) and builds an ObjectSerializer
	 * (secondary). The reflective part of the serializer starts with an empty visiting set and the
	 * given maxDepth.
	 */
	constructor(writer: Writer, maxDepth: Int) : this(27, JsonWriter(writer), null) {
		val serializer = ObjectSerializer()
		val reflectionSerializer = ReflectionSerializer()
		reflectionSerializer.visiting = HashSet<Any?>()
		reflectionSerializer.maxDepth = maxDepth
		serializer.reflectionSerializer = reflectionSerializer
		this.secondary = serializer
	}

	/**
	 * Kind 26 loads the accelerate-decelerate interpolator into primary, which animateView falls
	 * back to. Any other kind stores the context in primary and leaves secondary null, which
	 * createBackend reads as "metadata not loaded yet".
	 */
	constructor(context: Context, kind: Int) : this(kind, null, null) {
		when (kind) {
			26 -> {
				this.primary = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate)
			}
			else -> {
				this.secondary = null
				this.primary = context
			}
		}
	}

	/**
	 * Kind 18, whose KeyValueRepository in primary is what getDeviceId and collect read.
	 */
	constructor(
		repository: KeyValueRepository,
		dateTimeRepository: DateTimeRepository
	) : this(18, repository, dateTimeRepository)

	/**
	 * Returns the most recently pushed item without removing it, or null when the deque is empty.
	 */
	fun peek(): StackItem? {
		return (primary as LinkedBlockingDeque<StackItem>).peek()
	}

	/**
	 * Snapshots the listeners, then clears the set before calling any of them, so a listener that
	 * registers again during its callback lands in the emptied set for the next round. Each
	 * callback gets code 1 when fatal and 3 otherwise.
	 */
	fun notifyListeners(e: Exception?, fatal: Boolean) {
		this.secondary = null
		val listeners = primary as HashSet<LoadCallback>
		val snapshot = ImmutableList.copyOf(listeners)
		listeners.clear()
		val iterator = snapshot.listIterator(0)
		while (iterator.hasNext()) {
			val callback = iterator.next()
			callback.onLoadFailed(e, if (fatal) 1 else 3)
		}
	}

	/**
	 * Both outcomes are posted to the Handler in secondary, so the FontCallback runs on that
	 * handler's thread. A status of 0 delivers the typeface; any other status is passed on to
	 * StatusRunnable.
	 */
	fun deliverResult(result: FontResult) {
		val status = result.status
		val handler = this.secondary as Handler
		val callback = primary as FontCallback
		if (status == 0) {
			handler.post(CallbackRunnable(4, callback, result.typeface))
		} else {
			handler.post(StatusRunnable(status, 1, callback))
		}
	}

	/**
	 * Arrays of at most 1024 frames are returned unchanged. Longer ones go through the first
	 * trimmer in primary, and anything still over 1024 goes to the fallback in secondary. For
	 * example, 1500 frames cut to 1200 by the first trimmer then reach the fallback, while a cut
	 * to 900 is returned directly. primary must hold at least one trimmer.
	 */
	override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
		if (elements.size <= 1024) {
			return elements
		}
		val trimmers = primary as Array<StackTraceTrimmer>
		var trimmed = elements
		for (i in 0 until 1) {
			val trimmer = trimmers[i]
			if (trimmed.size <= 1024) {
				break
			}
			trimmed = trimmer.trim(elements)
		}
		return if (trimmed.size > 1024) (this.secondary as FallbackTrimmer).trim(trimmed) else trimmed
	}

	/**
	 * Passes no listener and a null interpolator, so the interpolator in primary is used.
	 */
	fun animateView(view: View?, x: Float, y: Float, delay: Int, duration: Int) {
		animateView(view, x, y, delay, duration, null, null)
	}

	/**
	 * Moves the overlay's container to the PointF in primary over 300 ms with no delay, using the
	 * overlay's own animator and interpolator.
	 */
	override fun animate() {
		val overlay = this.secondary as OverlayView
		val animator = overlay.animator
		val container = overlay.container
		val target = primary as PointF
		animator.animateView(container, target.x, target.y, 0, 300, null, overlay.interpolator)
	}

	/**
	 * The tag is saved before the connection opens. A 304 reports NOT_MODIFIED without reading a
	 * body; any other code reads the whole body and reports it together with the response headers.
	 * When first called with attempt 1, a transient failure recurses with 2 and then 3, so there
	 * are at most three tries.
	 */
	fun fetchUrl(url: String, headers: HashMap<*, *>, attempt: Int) {
		val tagger = primary as io.sentry.internal.debugmeta.c_2
		var connection: HttpURLConnection? = null
		try {
			tagger.saveThreadStatsTag(Thread.currentThread())
			connection = openConnection(url, headers)
			if (connection.responseCode != 304) {
				val stream = readStream(connection)
				NetworkHooks.onResponseRead()
				val callback = this.secondary as ResultCallback?
				if (callback != null) {
					val bytes = stream.toByteArray()
					val headerFields = connection.headerFields
					callback.onResult(DownloadSuccess(bytes, headerFields))
				}
			} else {
				val callback = this.secondary as ResultCallback?
				callback?.onResult(DownloadStatus.NOT_MODIFIED)
			}
		} catch (e: Exception) {
			// Transient network errors are retried until the third attempt
			val retryable = (e is SocketException && e !is NoRouteToHostException) || e is SocketTimeoutException || e is SSLException || e is ConnectException
			if (retryable) {
				if (attempt == 3) {
					(this.secondary as ResultCallback?)?.onResult(DownloadStatus.NETWORK_ERROR)
				} else {
					fetchUrl(url, headers, attempt + 1)
				}
			} else if (e is UnknownHostException || e is NoRouteToHostException) {
				(this.secondary as ResultCallback?)?.onResult(DownloadStatus.NETWORK_ERROR)
			} else {
				(this.secondary as ResultCallback?)?.onResult(DownloadFailure(2, e, null))
			}
		} finally {
			// Runs once per recursion level, so every saveThreadStatsTag call gets a matching
			// restoreThreadStatsTag even when a retry happened inside, and each attempt's connection
			// is disconnected.
			connection?.disconnect()
			tagger.restoreThreadStatsTag(Thread.currentThread())
		}
	}

	/**
	 * Reads until end of stream and then disconnects. A connection that throws partway is not
	 * disconnected here, but by fetchUrl.
	 */
	@Throws(IOException::class)
	fun readStream(connection: HttpURLConnection): ByteArrayOutputStream {
		// Copies in chunks of up to 1024 bytes until read returns -1. The use block closes the
		// buffered stream, which also closes the connection's input stream.
		val output = ByteArrayOutputStream()
		val inputStream = connection.inputStream
		val buffered = BufferedInputStream(inputStream)
		buffered.use { bufferedInputStream ->
			bufferedInputStream.available()
			val buffer = ByteArray(1024)
			var read: Int
			do {
				read = bufferedInputStream.read(buffer)
				// A read of zero bytes writes nothing, and the loop keeps going.
				if (read > 0) {
					output.write(buffer, 0, read)
				}
			} while (read != -1)
		}
		connection.disconnect()
		return output
	}

	/**
	 * Writes any pending name, then the separator that beforeValue decides on, then pushes scope
	 * code 3, the code endObject passes to close. A full stack doubles first, so a full stack of
	 * 32 entries grows to 64. The write of 123 emits the opening brace.
	 */
	@Throws(IOException::class)
	fun beginObject(): b1_2 {
		val writer = primary as JsonWriter
		writer.writeDeferredName()
		writer.beforeValue()
		val size = writer.stackSize
		val stack = writer.stack
		if (size == stack.size) {
			writer.stack = Arrays.copyOf(stack, size * 2)
		}
		writer.stack[writer.stackSize++] = 3
		writer.out.write(123)
		return this
	}

	/**
	 * Passes the closing brace together with codes 3 and 5 to the writer's close.
	 */
	@Throws(IOException::class)
	fun endObject(): b1_2 {
		(primary as JsonWriter).close(3, 5, '}')
		return this
	}

	/**
	 * Only one name may be pending at a time: it is written out by writeDeferredName on the next
	 * value or beginObject, and a second setName before then throws. A stack size of 0 means the
	 * writer is closed.
	 */
	fun setName(name: String?): b1_2 {
		val writer = primary as JsonWriter
		if (name == null) {
			throw NullPointerException("name == null")
		}
		if (writer.deferredName != null) {
			throw IllegalStateException()
		}
		if (writer.stackSize == 0) {
			throw IllegalStateException("JsonWriter is closed.")
		}
		writer.deferredName = name
		return this
	}

	/**
	 * A null Boolean is handed to nullValue. Otherwise the literal true or false is written after
	 * the pending name and separator.
	 */
	@Throws(IOException::class)
	fun value(b: Boolean?): b1_2 {
		val writer = primary as JsonWriter
		if (b == null) {
			writer.nullValue()
		} else {
			writer.writeDeferredName()
			writer.beforeValue()
			val text = if (b) "true" else "false"
			writer.out.write(text)
		}
		return this
	}

	/**
	 * Kotlin's Double.toString produces the text, so 1.5 writes "1.5" and 1e10 writes "1.0E10".
	 */
	@Throws(IOException::class)
	fun value(d: Double): b1_2 {
		val writer = primary as JsonWriter
		writer.writeDeferredName()
		// NaN and infinite values are rejected unless `writer.lenient` is true.
		if (!writer.lenient && (d.isNaN() || d.isInfinite())) {
			throw IllegalArgumentException("Numeric values must be finite, but was $d")
		}
		writer.beforeValue()
		writer.out.append(d.toString())
		return this
	}

	/**
	 * A Long is always finite, so no lenient check is needed before writing its decimal text.
	 */
	@Throws(IOException::class)
	fun value(l: Long): b1_2 {
		val writer = primary as JsonWriter
		writer.writeDeferredName()
		writer.beforeValue()
		writer.out.write(l.toString())
		return this
	}

	/**
	 * The Number's own toString is written as-is, so a BigDecimal of 12.50 is written as "12.50".
	 */
	@Throws(IOException::class)
	fun value(number: Number?): b1_2 {
		val writer = primary as JsonWriter
		if (number == null) {
			writer.nullValue()
		} else {
			writer.writeDeferredName()
			val text = number.toString()
			// Compares the string form against "-Infinity", "Infinity" and "NaN", so any Number
			// type whose toString gives these is rejected unless `writer.lenient` is true.
			if (!writer.lenient && (text == Double.NEGATIVE_INFINITY.toString() || text == Double.POSITIVE_INFINITY
						.toString() || text == Float.NaN.toString())
			) {
				throw IllegalArgumentException("Numeric values must be finite, but was $number")
			}
			writer.beforeValue()
			writer.out.append(text)
		}
		return this
	}

	/**
	 * A null string is handed to nullValue instead of being written as text.
	 */
	@Throws(IOException::class)
	fun value(s: String?): b1_2 {
		val writer = primary as JsonWriter
		if (s == null) {
			writer.nullValue()
		} else {
			writer.writeDeferredName()
			writer.beforeValue()
			writer.string(s)
		}
		return this
	}

	/**
	 * The serializer receives this writer, so nested values go through these same value and object
	 * methods, limited by the maxDepth given to the constructor.
	 */
	@Throws(IOException::class)
	fun serialize(logger: ILogger, o: Any?): b1_2 {
		(this.secondary as ObjectSerializer).serialize(this, logger, o)
		return this
	}

	/**
	 * Registers the same function under the string form of each entry in its list, so a later
	 * registration of the same name replaces the earlier one.
	 */
	fun registerFunctions(function: com.google.android.gms.internal.measurement.t_2) {
		for (functionName in function.a as ArrayList<G_2>)
		{
			val key = functionName.toString()
			(this.primary as HashMap<String, com.google.android.gms.internal.measurement.t_2>).put(key, function)
		}
	}

	/**
	 * Values that are not call nodes are returned unchanged. For a call, a function registered
	 * under its name is used, and otherwise the function in secondary; the !! requires secondary
	 * to be set whenever a name is not registered.
	 */
	fun resolveCall(
		scope: EvaluationScope,
		value: o_2
	): o_2 {
		Q1_2.g(scope)
		if (value is com.google.android.gms.internal.measurement.r_2) {
			val call = value
			val args = call.r
			val functions = this.primary as HashMap<String, com.google.android.gms.internal.measurement.t_2>
			val functionName = call.c
			return (if (functions.containsKey(functionName)) functions[functionName] else this.secondary as com.google.android.gms.internal.measurement.t_2?)!!.b(functionName, scope, args)
		}
		return value
	}

	/**
	 * Assigns the value under the name in secondary into the scope in primary and returns that
	 * same scope.
	 */
	override fun o(value: o_2): EvaluationScope {
		val name = this.secondary as String
		val scope = primary as EvaluationScope
		scope.assign(name, value)
		return scope
	}

	/**
	 * Appends "name=value", so addParam(5, "size") adds "size=5", and a null name gives "null=5".
	 */
	fun addParam(value: Any?, name: String?) {
		val entry = "$name=$value"
		(this.primary as ArrayList<String?>).add(entry)
	}

	/**
	 * The set ignores duplicate names, and CopyOnWriteArraySet lets readers iterate while
	 * integrations are added.
	 */
	fun addIntegration(integration: String?) {
		Checks.requireNonNull(integration, "integration is required.")
		(this.primary as CopyOnWriteArraySet<String?>).add(integration)
	}

	/**
	 * Builds TYPE, SUBTYPE and IS_CONNECTED attributes from the connection info and stamps the
	 * event with the Clock in secondary.
	 */
	fun trackConnection(eventName: String?, info: ConnectionInfo) {
		val attributes = arrayOf(
			EventAttribute(info.type, "TYPE"),
			EventAttribute(info.subtype, "SUBTYPE"),
			EventAttribute(info.connected as Boolean?, "IS_CONNECTED")
		)
		val time = (this.secondary as Clock).now()
		val logger = primary as EventLogger
		logger.log(Event(eventName, attributes, time, 0))
	}

	/**
	 * Adds the package to the set in secondary with a fixed version string.
	 */
	fun addSdkPackage(name: String) {
		val sdkPackage = io.sentry.protocol.SentryPackage(name, "7.14.0")
		(this.secondary as CopyOnWriteArraySet<Any?>).add(sdkPackage)
	}

	/**
	 * A null view does nothing. Each call replaces secondary with a new AnimatorSet, so only the
	 * latest set can be reached. A null interpolator falls back to primary, so this needs an
	 * instance whose primary is an Interpolator, such as kind 26. A delay of 0 or less leaves the
	 * set's default start delay, and a duration of 0 or less becomes 310 ms.
	 */
	fun animateView(
		view: View?,
		x: Float,
		y: Float,
		delay: Int,
		duration: Int,
		listener: AnimationEndListener?,
		interpolator: Interpolator?
	) {
		if (view == null) {
			return
		}
		val animatorX = ObjectAnimator.ofFloat(view, "x", x)
		val animatorY = ObjectAnimator.ofFloat(view, "y", y)
		this.secondary = AnimatorSet()
		if (interpolator == null) {
			(this.secondary as AnimatorSet).interpolator = primary as Interpolator
		} else {
			(this.secondary as AnimatorSet).interpolator = interpolator
		}
		if (delay > 0) {
			(this.secondary as AnimatorSet).startDelay = delay.toLong()
		}
		(this.secondary as AnimatorSet).playTogether(animatorX, animatorY)
		if (duration > 0) {
			(this.secondary as AnimatorSet).duration = duration.toLong()
		} else {
			(this.secondary as AnimatorSet).duration = 310L
		}
		if (listener != null) {
			(this.secondary as AnimatorSet).addListener(AnimatorEndAdapter(listener, 1))
		}
		(this.secondary as AnimatorSet).start()
	}

	/**
	 * The non-null form, so no nullValue branch is needed.
	 */
	@Throws(IOException::class)
	fun value(z: Boolean): b1_2 {
		val writer = primary as JsonWriter
		writer.writeDeferredName()
		writer.beforeValue()
		val text = if (z) "true" else "false"
		writer.out.write(text)
		return this
	}

	/**
	 * Wraps the collector so each item passes through the Mapper in secondary before reaching it,
	 * while the repository in primary drives the collection.
	 */
	override suspend fun collect(collector: ItemCollector) {
		val mapped = MappingCollector(collector, this.secondary as Mapper)
		(primary as KeyValueRepository).collect(mapped)
	}

	/**
	 * Returns the thread unstarted, so the caller must start it. The SDK exception handler is
	 * attached only when threadHandlerMode is 2.
	 */
	fun createHandlerThread(name: String): HandlerThread {
		val thread = HandlerThread(name)
		if (((this.secondary as io.sentry.internal.debugmeta.c_2).secondary as Config).settings.general.threadHandlerMode == 2) {
			thread.uncaughtExceptionHandler = primary as SdkExceptionHandler
		}
		return thread
	}

	/**
	 * Loads the backend map once; after that secondary is non-null and every later call only does
	 * a lookup. Metadata keys of the form "backend:ClassName" hold comma-separated names, each
	 * mapped to ClassName. For example, "backend:pkg.MyFactory" = "a, ,b" maps a and b to
	 * pkg.MyFactory, and the blank part is skipped.
	 */
	fun createBackend(name: String): CctBackendFactory? {
		if (this.secondary == null) {
			val context = primary as Context
			var bundle: android.os.BaseBundle?
			try {
				val packageManager: PackageManager? = context.packageManager
				if (packageManager == null) {
					io.sentry.android.core.LogHelper.debug("BackendRegistry", "Context has no PackageManager.")
					bundle = null
				} else {
					// Without GET_META_DATA, `metaData` would not be filled in.
					val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(ComponentName(context,
						TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA)
					if (serviceInfo != null) {
						bundle = serviceInfo.metaData
					} else {
						io.sentry.android.core.LogHelper.debug("BackendRegistry", "TransportBackendDiscovery has no service info.")
						bundle = null
					}
				}
			} catch (e: PackageManager.NameNotFoundException) {
				io.sentry.android.core.LogHelper.debug("BackendRegistry", "Application info not found.")
				bundle = null
			}
			// A failed metadata read is cached as an empty map, so later calls return null without
			// querying the PackageManager again.
			if (bundle == null) {
				io.sentry.android.core.LogHelper.debug("BackendRegistry",
					"Could not retrieve metadata, returning empty list of transport backends.")
				this.secondary = Collections.emptyMap<Any, Any>()
			} else {
				val map = HashMap<String, String>()
				for (key in bundle.keySet()) {
					val value = bundle[key]
					if (value is String && key.startsWith("backend:")) {
						for (part in value.split(",")) {
							val trimmed = part.trim { it <= ' ' }
							if (trimmed.isNotEmpty()) {
								val backendName = key.substring("backend:".length)
								map[trimmed] = backendName
							}
						}
					}
				}
				this.secondary = map
			}
		}
		// An unknown name returns null. A known one is instantiated through its no-argument
		// constructor, and any reflection failure is logged and also yields null.
		val className = (this.secondary as Map<String, String>)[name] ?: return null
		try {
			return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor()
				.newInstance()
		} catch (e: ClassNotFoundException) {
			io.sentry.android.core.LogHelper.error("BackendRegistry", "Class $className is not found.", e)
		} catch (e: IllegalAccessException) {
			io.sentry.android.core.LogHelper.error("BackendRegistry", "Could not instantiate $className.", e)
		} catch (e: InstantiationException) {
			io.sentry.android.core.LogHelper.error("BackendRegistry", "Could not instantiate $className.", e)
		} catch (e: NoSuchMethodException) {
			io.sentry.android.core.LogHelper.error("BackendRegistry", "Could not instantiate ".plus(className), e)
		} catch (e: InvocationTargetException) {
			io.sentry.android.core.LogHelper.error("BackendRegistry", "Could not instantiate ".plus(className), e)
		}
		return null
	}

	/**
	 * Reuses a stored non-empty id. Otherwise it builds one from the current millisecond time, an
	 * underscore and 8 characters drawn from RandomStrings.CHARSET, then persists it so later
	 * calls return the same value.
	 */
	fun getDeviceId(): String {
		val repository = primary as KeyValueRepository
		val stored = repository.getString("DEVICE_ID_TIME", null)
		if (stored != null && !stored.isEmpty()) {
			return stored
		}
		val builder = StringBuilder()
		val builderWithTime = builder.append(System.currentTimeMillis()).append('_')
		val charset = RandomStrings.CHARSET
		val randomPart = StringBuilder(8)
		for (i in 0 until 8) {
			randomPart.append(charset[RandomStrings.RANDOM.nextInt(charset.length)])
		}
		val generated = builderWithTime.append(randomPart.toString()).toString()
		repository.putString("DEVICE_ID_TIME", generated)
		return generated
	}

	/**
	 * The lookup runs under a lock on the flag and repeats on every call until the loader throws
	 * ClassNotFoundException. From then on the flag stays set and every call returns null. Other
	 * lookup errors are rethrown, and the instance is created outside the lock.
	 */
	fun newExtractor(vararg args: Any?): ContainerExtractor? {
		val flag = this.secondary as AtomicBoolean
		var found: Constructor<*>? = null
		synchronized(flag) {
			if (!(this.secondary as AtomicBoolean).get()) {
				try {
					found = (this.primary as ExtensionConstructorLoader).getConstructor()
				} catch (e: ClassNotFoundException) {
					(this.secondary as AtomicBoolean).set(true)
				} catch (e: Exception) {
					throw RuntimeException("Error instantiating extension", e)
				}
			}
		}
		val constructor = found ?: return null
		return try {
			constructor.newInstance(*args) as ContainerExtractor
		} catch (e: Exception) {
			throw IllegalStateException("Unexpected error creating extractor", e)
		}
	}

	/**
	 * The reader is updated with the configured key before its NR fields are read, so the returned
	 * info reflects this ServiceState.
	 */
	fun snapshot(serviceState: ServiceState): ServiceStateInfo {
		val key = (((this.primary as io.sentry.internal.debugmeta.c_2).secondary) as Config).settings.general.serviceStateKey
		val reader = this.secondary as NrStateReader
		reader.update(serviceState, key)
		val state = serviceState.state
		val nrStatus = reader.nrStatus
		val nrFrequencyRange = reader.nrFrequencyRange
		val nrAvailable = reader.nrAvailable
		val info = ServiceStateInfo()
		info.state = state
		info.nrStatus = nrStatus
		info.nrFrequencyRange = nrFrequencyRange
		info.nrAvailable = nrAvailable
		return info
	}

	/**
	 * Creates a new MemoryInfo on each call and lets the ActivityManager fill it in.
	 */
	fun getMemoryInfo(): ActivityManager.MemoryInfo {
		val info = ActivityManager.MemoryInfo()
		(this.primary as ActivityManager).getMemoryInfo(info)
		return info
	}

	/**
	 * Only kind 16 has a custom form: the simple class name of secondary followed by the entries,
	 * for example "ArrayList{size=5, mode=x}". All other kinds use the default.
	 */
	override fun toString(): String {
		return when (kind) {
			16 -> {
				val builder = StringBuilder(100)
				builder.append(this.secondary!!.javaClass.simpleName)
				builder.append('{')
				val params = primary as ArrayList<String?>
				val size = params.size
				for (i in 0 until size) {
					builder.append(params[i])
					if (i < size - 1) {
						builder.append(", ")
					}
				}
				builder.append('}').toString()
			}
			else -> super.toString()
		}
	}

	/**
	 * Each server list is converted by the mapper in primary. On a JSONException, whatever
	 * JsonErrors.reportAndCreate returns is used in place of the object.
	 */
	fun toJson(input: ServerSelectionConfig): JSONObject {
		val mapper = primary as TestServerMapper
		return try {
			val jsonObject = JSONObject()
			jsonObject.put("server_selection_latency_threshold", input.latencyThreshold)
			jsonObject.put("server_selection_latency_threshold_2g", input.latencyThreshold2g)
			jsonObject.put("server_selection_latency_threshold_2gp", input.latencyThreshold2gp)
			jsonObject.put("server_selection_latency_threshold_3g", input.latencyThreshold3g)
			jsonObject.put("server_selection_latency_threshold_3gp", input.latencyThreshold3gp)
			jsonObject.put("server_selection_latency_threshold_4g", input.latencyThreshold4g)
			jsonObject.put("server_selection_method", input.selectionMethod)
			jsonObject.put("download_servers", mapper.toJsonArray(input.downloadServers))
			jsonObject.put("upload_servers", mapper.toJsonArray(input.uploadServers))
			jsonObject.put("latency_servers", mapper.toJsonArray(input.latencyServers))
			jsonObject
		} catch (e: JSONException) {
			JsonErrors.reportAndCreate(this.secondary as CrashReporter, e)
		}
	}

	/**
	 * A null json returns the fallback. Each optional key falls back on its own, so json with only
	 * packet_count 10 and test_servers keeps all the other fallback values. test_servers is
	 * required, because getJSONArray throws when it is missing, and any exception reports and
	 * returns the whole fallback.
	 */
	fun parseConfig(json: JSONObject?, fallbackConfig: PacketTestConfig): PacketTestConfig {
		if (json == null) {
			return fallbackConfig
		}
		try {
			val packetSize = JsonValues.intOrNull(json, "packet_size_bytes")
			val packetSizeBytes = packetSize?.toInt() ?: fallbackConfig.packetSizeBytes
			val count = JsonValues.intOrNull(json, "packet_count")
			val packetCount = count?.toInt() ?: fallbackConfig.packetCount
			val timeout = JsonValues.longOrNull(json, "timeout_ms")
			val timeoutMs = timeout?.toLong() ?: fallbackConfig.timeoutMs
			val delay = JsonValues.intOrNull(json, "packet_delay_ms")
			val packetDelayMs = delay?.toInt() ?: fallbackConfig.packetDelayMs
			val serverDefault = JsonValues.stringOrNull(json, "test_server_default")
			val testServerDefault = serverDefault ?: fallbackConfig.testServerDefault
			val mapper = primary as TestServerMapper
			val jsonArray: JSONArray = json.getJSONArray("test_servers")
			val list = mapper.parseTestServers(jsonArray)
			val portValue = JsonValues.intOrNull(json, "port")
			val port = portValue?.toInt() ?: fallbackConfig.port
			return PacketTestConfig(list, packetSizeBytes, packetCount, timeoutMs, packetDelayMs, port, testServerDefault)
		} catch (e: Exception) {
			CrashReporter.report(e)
			return fallbackConfig
		}
	}

	/**
	 * optInt and optString fall back when a key is missing or cannot be coerced. A server list is
	 * parsed only when its key is present, and a present key that is not an array throws a
	 * JSONException, which reports the error and returns the whole fallback.
	 */
	fun mergeConfig(
		json: JSONObject?,
		fallbackConfig: ServerSelectionConfig
	): ServerSelectionConfig {
		if (json == null) {
			return fallbackConfig
		}
		return try {
			val latencyThreshold =
				json.optInt("server_selection_latency_threshold", fallbackConfig.latencyThreshold)
			val latencyThreshold2g = json.optInt(
				"server_selection_latency_threshold_2g",
				fallbackConfig.latencyThreshold2g
			)
			val latencyThreshold2gp = json.optInt(
				"server_selection_latency_threshold_2gp",
				fallbackConfig.latencyThreshold2gp
			)
			val latencyThreshold3g = json.optInt(
				"server_selection_latency_threshold_3g",
				fallbackConfig.latencyThreshold3g
			)
			val latencyThreshold3gp = json.optInt(
				"server_selection_latency_threshold_3gp",
				fallbackConfig.latencyThreshold3gp
			)
			val latencyThreshold4g = json.optInt(
				"server_selection_latency_threshold_4g",
				fallbackConfig.latencyThreshold4g
			)
			val selectionMethod = json.optString("server_selection_method", fallbackConfig.selectionMethod)
			val hasDownloadServers = json.has("download_servers")
			val mapper = primary as TestServerMapper
			ServerSelectionConfig(
				latencyThreshold,
				latencyThreshold2g,
				latencyThreshold2gp,
				latencyThreshold3g,
				latencyThreshold3gp,
				latencyThreshold4g,
				selectionMethod,
				if (hasDownloadServers) mapper.parseServerItems(json.getJSONArray("download_servers")) else fallbackConfig.downloadServers,
				if (json.has("upload_servers")) mapper.parseServerItems(json.getJSONArray("upload_servers")) else fallbackConfig.uploadServers,
				if (json.has("latency_servers")) mapper.parseServerItems(json.getJSONArray("latency_servers")) else fallbackConfig.latencyServers
			)
		} catch (e: JSONException) {
			CrashReporter.report(e)
			fallbackConfig
		}
	}

	companion object {

		@Volatile
		@JvmField
		var instance: b1_2? = null

		/**
		 * Double-checked locking on the class object, with the volatile field making an instance
		 * built inside the lock visible to threads that read it without locking. The instance is
		 * built with kind 0 and so gets the two copy-on-write sets.
		 */
		@JvmStatic
		fun getInstance(): b1_2 {
			if (instance == null) {
				synchronized(b1_2::class.java) {
					if (instance == null) {
						instance =
							b1_2(0)
					}
				}
			}
			return instance!!
		}

		/**
		 * Sets GET with 60-second connect and read timeouts. Header keys and values must be
		 * Strings or the casts throw. The connection is opened before returning, so connection
		 * failures surface here and reach fetchUrl's catch.
		 */
		@JvmStatic
		@Throws(IOException::class)
		fun openConnection(url: String, headers: HashMap<*, *>): HttpURLConnection {
			val urlConnection: URLConnection = URL(url).openConnection()
			val connection: HttpURLConnection = if (url.startsWith("https")) {
				urlConnection as HttpsURLConnection
			} else {
				urlConnection as HttpURLConnection
			}
			connection.requestMethod = "GET"
			connection.connectTimeout = 60000
			connection.readTimeout = 60000
			for (entry in headers.entries) {
				connection.setRequestProperty(entry.key as String, entry.value as String)
			}
			connection.connect()
			return connection
		}
	}

}
