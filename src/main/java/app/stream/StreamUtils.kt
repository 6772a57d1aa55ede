/*
 * StreamUtils gives fixed, mostly empty answers for many callback and factory interfaces, and adds
 * a few static helpers. The main non-trivial paths are: collecting stream URLs from a JSON
 * document into a map keyed by itag, choosing a resource version, and picking a codec adapter by
 * SDK level. It also keeps a watchdog timeout queue, where scheduleTimeout inserts nodes sorted by
 * due time and awaitTimeout removes due ones. Both share WatchdogTimeout.head and
 * WatchdogTimeout.condition. Finally, it deletes text around the cursor without splitting
 * surrogate pairs or emoji spans.
 */
package app.stream

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.view.View

import androidx.emoji2.text.EmojiSpan

import chunk.ChunkIterator

import clock.ElapsedClock

import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration

import com.google.android.gms.location.LocationRequest
import com.opensignal.sdk.common.measurements.base.RadioFieldParser

import connection.ConnectionStatusSource
import connection.ConnectionStatusSourceFactory
import connection.DeviceEvent
import connection.EmptyConnectionStatusSource

import dispatch.DefaultRequest
import dispatch.RequestFactory
import dispatch.RequestHandler
import dispatch.RequestPriority

import failure.FailureException
import failure.FailureHandler

import input.BatchEditConnection

import io.sentry.AsyncCodecAdapterFactory
import io.sentry.android.core.DeviceEventListener
import io.sentry.android.core.LogHelper

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.TimeUnit

import jobs.ScheduledTask

import lifecycle.ReadyListener

import locationclient.LocationClient

import locationcallback.LocationUpdateCallback

import locationupdates.CallbackRemover

import modules.VersionPolicy
import modules.VersionSource

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import profile.InstallResultCallback

import request.Request
import request.ResponseParser

import selection.SelectionResult

import synccodec.SyncCodecAdapterFactory

import tasks.TaskContinuation
import tasks.TaskResult
import tasks.TaskResults

import timeout.Watchdog
import timeout.WatchdogTimeout

import triggers.Trigger

import util.DebugLog
import util.MimeTypeUtil
import util.PlatformUtil

import web.UrlFilter

class StreamUtils : ElapsedClock, Request, RequestFactory, ResponseParser, ChunkIterator, FailureHandler, RadioFieldParser,
    ConnectionStatusSourceFactory, DeviceEventListener, VersionPolicy, CallbackRemover, UrlFilter, CodecAdapterFactory,
    InstallResultCallback, TaskContinuation, ReadyListener {

    constructor(view: View?)

    constructor(variant: Int) {
        when (variant) {
            5 -> SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US)
        }
    }

    constructor()

    /**
     * The request uses DEFAULT priority and has no handler, while newRequest lets the caller
     * supply both.
     */
    override fun createRequest(): Request {
        return DefaultRequest(RequestPriority.DEFAULT, null)
    }
    /**
     * Always returns false, so any loop driven by this iterator ends before its first item.
     */
    override fun next(): Boolean {
        return false
    }

    override fun onEvent(deviceEvent: DeviceEvent?) {

    }

    @Throws(IOException::class)
    override fun parse(responseUri: Uri, responseStream: InputStream): Any? {
        val reader = BufferedReader(InputStreamReader(responseStream))
        return PlatformUtil.parseDateTime(reader.readLine())
    }

    override fun getEmptyTimestamp(): Long {
        throw NoSuchElementException()
    }

    override fun newRequest(priority: RequestPriority?, handler: RequestHandler?): Request {
        return DefaultRequest(priority, handler)
    }

    override fun onReady() {

    }

    /**
     * The primary version wins when non-zero (choice 1), and the fallback is queried only when it
     * is zero (choice -1). For example, primary 0 and fallback 7 gives choice -1 with
     * fallbackVersion 7. When both are 0, choice keeps SelectionResult's default. resources must
     * be non-null, or !! throws.
     */
    override fun resolveResource(
        context: Context?,
        resourceName: String?,
        resources: VersionSource?
    ): SelectionResult {
        val drawableResult = SelectionResult()
        drawableResult.primaryVersion = resources!!.getPrimaryVersion(context, resourceName, true)
        if (drawableResult.primaryVersion != 0) {
            drawableResult.choice = 1
        } else {
            drawableResult.fallbackVersion = resources.getFallbackVersion(context, resourceName)
            if (drawableResult.fallbackVersion != 0) {
                drawableResult.choice = -1
            }
        }
        return drawableResult
    }

    override fun getLastUpdateTime(): Long {
        throw NoSuchElementException()
    }

    /**
     * Reports SystemClock.elapsedRealtime, which keeps counting while the device sleeps.
     */
    override fun getUptimeMillis(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Every URL is accepted; no filtering happens.
     */
    override fun isAllowedUrl(url: String): Boolean {
        return true
    }

    override fun nrFrequencyRange(serviceState: ServiceState?): Int? {
        return null
    }

    override fun nrAvailable(serviceState: ServiceState?): Int? {
        return null
    }

    override fun b(telephonyManager: TelephonyManager?): List<Any?> {
        return emptyList()
    }

    /**
     * id and type are ignored, and every call returns a new EmptyConnectionStatusSource.
     */
    override fun newInstance(id: Int, type: Int): ConnectionStatusSource {
        return EmptyConnectionStatusSource()
    }

    override fun reset() {

    }

    /**
     * Rethrows the same exception unchanged, so no failure is ever turned into a result.
     */
    override fun handleFailure(error: FailureException): Any? {
        throw error
    }

    /**
     * Maps a profile-install result code to its name. Code 9 and any unknown code map to an empty
     * string.
     */
    override fun onResultCode(resultCode: Int, data: Serializable?) {
        val resultDescription = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the failure results carry a throwable worth logging.
        when (resultCode) {
            // For codes 6 to 8, data is cast to Throwable, so it must be a Throwable or null
            // there, or the cast throws ClassCastException.
            6 -> LogHelper.debug("ProfileInstaller", resultDescription, data as Throwable?)
            7 -> LogHelper.debug("ProfileInstaller", resultDescription, data as Throwable?)
            8 -> LogHelper.debug("ProfileInstaller", resultDescription, data as Throwable?)
        }
    }

    /**
     * On SDK 31 and above, an async adapter is built for the track type derived from the format's
     * sample MIME type. Older SDKs go through the synchronous factory.
     */
    @Throws(IOException::class)
    override fun intercept(chain: CodecConfiguration): CodecAdapter {
        val sdkInt = PlatformUtil.sdkInt
        if (sdkInt >= 31) {
            val trackType = MimeTypeUtil.getTrackType(chain.format.sampleMimeType)
            PlatformUtil.describeTrackType(trackType)
            DebugLog.note()
            return AsyncCodecAdapterFactory(trackType).createAdapter(chain)
        }
        return SyncCodecAdapterFactory().intercept(chain)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when packageName is not installed. signatures may be null,
        // hence the nullable return type.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Collects playable URLs from a JSON string into a map from itag to URL. Each missing key
     * leaves an empty object or array in place, so later steps simply add nothing and the method
     * never throws on malformed JSON.
     */
    fun getStreamUrls(html: String?): HashMap<Int, String> {
        val urlMap = HashMap<Int, String>()
        // The null check lets the compiler treat html as non-null below; isEmpty then rejects "".
        if (html == null || TextUtils.isEmpty(html)) return urlMap

        var player = JSONObject()
        try {
            player = JSONObject(html)
                .getJSONObject("streamingData")
        } catch (ignore: JSONException) {
        }

        var formats = JSONArray()
        try {
            formats = player.getJSONArray("formats")
        } catch (ignore: JSONException) {
        }

        // Plain formats go in first, so an adaptiveFormats entry with the same itag overwrites the
        // earlier URL.
        putItagUrls(formats, urlMap)


        var adaptiveFormats = JSONArray()
        try {
            adaptiveFormats = player.getJSONArray("adaptiveFormats")
        } catch (ignore: JSONException) {
        }

        putItagUrls(adaptiveFormats, urlMap)

        // Manifest URLs are stored under the fixed keys -999 and -998 beside the itag entries, and
        // only when present and non-empty.
        putManifestUrl(urlMap, player, "dashManifestUrl", -999)
        putManifestUrl(urlMap, player, "hlsManifestUrl", -998)

        return urlMap
    }

    override fun removeCallback(callback: LocationUpdateCallback) {

    }

    /**
     * result is ignored, and a task already completed with true is always returned.
     */
    override fun toTask(result: Any?): TaskResult {
        return TaskResults.completed(true)
    }

    companion object {
        @JvmStatic
        fun requestLocationUpdates(
            fusedLocationProviderClient: LocationClient,
            request: LocationRequest,
            locationCallback: LocationUpdateCallback,
            looper: Looper
        ) {
            // Forwards the request unchanged, so callbacks run on the given looper's thread.
            fusedLocationProviderClient.requestLocationUpdates(request, locationCallback, looper)
        }

        /**
         * Inserts the node into the watchdog queue, ordered by the time left until it times out,
         * starting the watchdog thread on first use.
         */
        @JvmStatic
        fun scheduleTimeout(node: WatchdogTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            // The head node acts as a sentinel and is created once, together with a daemon
            // watchdog thread, so that thread never keeps the process alive.
            if (WatchdogTimeout.head == null) {
                WatchdogTimeout.head = WatchdogTimeout()
                val thread: Thread = Watchdog("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val now = System.nanoTime()
            // With both a timeout and a deadline, the earlier one wins. For example, now=100,
            // timeoutNanos=50 and deadline 130 give min(50, 30)+100 = 130.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + now
            } else {
                // With neither a timeout nor a deadline there is nothing to schedule, so callers
                // must supply at least one.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            // Times are compared as remaining nanos relative to now rather than as absolute
            // values, so nanoTime wraparound does not break the ordering.
            val remainingNanos = node.timeoutAt - now
            var prev = WatchdogTimeout.head!!
            while (true) {
                val next = prev.next ?: break
                // The strict comparison places a node after existing nodes with the same due time,
                // so equal timeouts fire in insertion order.
                if (remainingNanos < next.timeoutAt - now) {
                    break
                }
                prev = prev.next!!
            }
            node.next = prev.next
            prev.next = node
            // The watchdog only waits on the first node, so it needs waking only when the new node
            // became the earliest.
            if (prev === WatchdogTimeout.head) {
                WatchdogTimeout.condition.signal()
            }
        }

        /**
         * Waits for the first queued node to time out and removes it. Returns the head when the
         * queue stayed empty for the whole idle period, or null when nothing timed out yet.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): WatchdogTimeout? {
            val head = WatchdogTimeout.head!!
            val first = head.next
            // With an empty queue, the wait lasts up to the idle period. The head is returned only
            // if the queue is still empty and the full period has passed, signalling the caller
            // that the watchdog may stop.
            if (first == null) {
                val startNanos = System.nanoTime()
                WatchdogTimeout.condition.await(WatchdogTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                return if (WatchdogTimeout.head!!.next == null &&
                    System.nanoTime() - startNanos >= WatchdogTimeout.idleTimeoutNanos
                ) WatchdogTimeout.head else null
            }
            val now = System.nanoTime()
            val waitNanos = first.timeoutAt - now
            // The first node is not yet due. Returning null after the wait makes the caller call
            // again, since nodes may have been inserted or removed meanwhile.
            if (waitNanos > 0L) {
                WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // The due node is unlinked from the front and its state set to 2 before being handed
            // to the caller.
            WatchdogTimeout.head!!.next = first.next
            first.next = null
            first.state = 2
            return first
        }

        @JvmStatic
        fun putItagUrls(formats: JSONArray, urlMap: HashMap<Int, String>) {
            try {
                // A malformed entry, for example one with no "url", throws and stops the loop.
                // Entries already added stay in the map and later entries are skipped.
                for (i in 0 until formats.length()) {
                    val format = formats.getJSONObject(i)
                    val itag = format.getInt("itag")
                    val url = format.getString("url")
                    urlMap[itag] = url
                }
            } catch (ignore: JSONException) {
            }
        }

        @JvmStatic
        fun putManifestUrl(
            urlMap: HashMap<Int, String>,
            player: JSONObject,
            key: String,
            itag: Int
        ) {
            // A missing key becomes null, so together with the empty check no entry is added.
            val manifestUrl: String? = try {
                player.getString(key)
            } catch (e: JSONException) {
                null
            }
            if(manifestUrl == null || manifestUrl.isEmpty()) return
            else urlMap[itag] = manifestUrl
        }

        /**
         * Deletes text around a collapsed selection, widening the range so that emoji spans
         * touching it are removed whole. Lengths count code points when [inCodePoints] is set.
         */
        @JvmStatic
        fun deleteSurroundingText(
            connection: BatchEditConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            var deleted = false
            // Negative lengths or a null editable return false without touching the text.
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                var start = Selection.getSelectionStart(editable)
                var end = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor is handled; a range selection deletes nothing.
                if (start != -1 && end != -1 && start == end) {
                    var rangeEnd: Int
                    if (inCodePoints) {
                        // Step back over whole code points; -1 marks an unpaired surrogate.
                        var remainingBefore = Math.max(beforeLength, 0)
                        val lengthBefore = editable.length
                        // Walks left one code point at a time. For "a😀|" with beforeLength 1,
                        // start goes from 3 to the low surrogate at 2, then the high surrogate at
                        // 1, giving start 1, so the pair is removed whole.
                        start = run backward@{
                            if (start >= 0 && lengthBefore >= start && remainingBefore >= 0) {
                                var waitingHigh = false
                                while (true) {
                                    if (remainingBefore == 0) {
                                        return@backward start
                                    }
                                    start--
                                    if (start < 0) {
                                        if (waitingHigh) {
                                            return@backward -1
                                        }
                                        return@backward 0
                                    }
                                    val ch = editable[start]
                                    if (waitingHigh) {
                                        if (!Character.isHighSurrogate(ch)) {
                                            return@backward -1
                                        }
                                        remainingBefore--
                                        waitingHigh = false
                                        continue
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingBefore--
                                        continue
                                    }
                                    if (Character.isHighSurrogate(ch)) {
                                        // Meeting a high surrogate while moving left means its low
                                        // half lies on the cursor side, so the pair would be
                                        // split.
                                        return@backward -1
                                    }
                                    waitingHigh = true
                                }
                            }
                            -1
                        }
                        // Step forward over whole code points; -1 marks an unpaired surrogate.
                        var remainingAfter = Math.max(afterLength, 0)
                        val lengthAfter = editable.length
                        // The rightward walk mirrors the leftward one. A high surrogate must be
                        // followed by a low one, and running past the end trims to the text
                        // length.
                        rangeEnd = run forward@{
                            if (end >= 0 && lengthAfter >= end && remainingAfter >= 0) {
                                var waitingLow = false
                                while (true) {
                                    if (remainingAfter == 0) {
                                        return@forward end
                                    }
                                    if (end >= lengthAfter) {
                                        if (waitingLow) {
                                            return@forward -1
                                        }
                                        return@forward lengthAfter
                                    }
                                    val ch = editable[end]
                                    if (waitingLow) {
                                        if (!Character.isLowSurrogate(ch)) {
                                            return@forward -1
                                        }
                                        remainingAfter--
                                        end++
                                        waitingLow = false
                                        continue
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingAfter--
                                        end++
                                        continue
                                    }
                                    if (Character.isLowSurrogate(ch)) {
                                        return@forward -1
                                    }
                                    end++
                                    waitingLow = true
                                }
                            }
                            -1
                        }
                        // Any unpaired surrogate aborts the whole deletion and returns false.
                        if (start == -1 || rangeEnd == -1) {
                            return deleted
                        }
                    } else {
                        // Char mode only clamps the range to the text bounds, with no surrogate
                        // checks.
                        start = Math.max(start - beforeLength, 0)
                        rangeEnd = Math.min(end + afterLength, editable.length)
                    }
                    // Nothing is deleted unless at least one EmojiSpan overlaps the range; with
                    // none, false is returned and the text is untouched.
                    val spans = editable.getSpans(start, rangeEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // The range grows to cover each overlapping span completely, so no
                            // emoji is left half-deleted.
                            start = Math.min(spanStart, start)
                            rangeEnd = Math.max(spanEnd, rangeEnd)
                        }
                        val from = Math.max(start, 0)
                        val to = Math.min(rangeEnd, editable.length)
                        // connection must be non-null once spans are found. The batch edit groups
                        // the deletion into a single edit.
                        connection!!.beginBatchEdit()
                        editable.delete(from, to)
                        connection.endBatchEdit()
                        deleted = true
                    }
                }
            }
            return deleted
        }

        @JvmStatic
        fun areTriggersSatisfied(task: ScheduledTask, triggers: List<*>): Boolean {
            // The task is refreshed first, so triggers see current state.
            task.refresh()
            @Suppress("UNCHECKED_CAST")
            for (trigger in triggers as List<Trigger>) {
                if (!trigger.isSatisfiedBy(task)) {
                    Objects.toString(trigger.getKind())
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkTask(streamUtils: StreamUtils, task: ScheduledTask): Boolean {
            // Checks the task against its own trigger list. The streamUtils argument is not
            // consulted.
            val triggers = task.triggers
            return areTriggersSatisfied(task, triggers)
        }
    }
}
