/*
 * Checks StreamUtils, whose methods serve unrelated roles: parsing a timestamp body, choosing a
 * resource version, wrapping codecs, logging install results, reading signatures, mapping stream
 * URLs from player JSON, forwarding location fixes, queueing watchdog timeouts, deleting text
 * around emoji, checking task triggers, and a set of fixed-answer adapters. Most tests call su or
 * the static methods and then assert on return values, log entries or recorded callbacks. The
 * watchdog tests share the static WatchdogTimeout queue and must hold its lock while scheduling.
 * Robolectric supplies the Android context, the shadows and a paused main looper that runs posted
 * work only when idled.
 */
package app.stream

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiSpan
import apiconfig.ThreadPoolDefaults
import apiconfig.ThreadPoolSettings
import app.defaults.Defaults
import codec.CodecAdapter
import codec.CodecConfiguration
import codec.TrackFormat
import com.google.android.gms.location.LocationRequest
import connection.EmptyConnectionStatusSource
import dispatch.DefaultRequest
import dispatch.RequestHandler
import dispatch.RequestPriority
import failure.FailureException
import jobs.ScheduledTask
import locationclient.LocationClient
import modules.VersionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import speedtest.di.Timeout
import timeout.WatchdogTimeout
import triggers.Trigger
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

@RunWith(RobolectricTestRunner::class)
class StreamUtilsTest {
    /**
     * JUnit 4 creates a new class instance for each test method, so su, calls and the proxy
     * connection start fresh in every test.
     */
    private val su = StreamUtils()
    /**
     * The Robolectric application, whose PackageManager and LocationManager are shadowed in the
     * tests below.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun parsesFirstLineAsDateTime() {
        // Only the first line is parsed, so the trailing text must not change the result. The
        // +01:00 offset is applied before conversion, and the .5 fraction becomes the final 500 ms
        // of the epoch value.
        val body = "2020-01-02T03:04:05.5+01:00\nignored".byteInputStream()
        assertEquals(1577930645500L, su.parse(Uri.EMPTY, body))
        // An empty body has no first line, which surfaces as IOException rather than as a default
        // value.
        assertThrows(IOException::class.java) { su.parse(Uri.EMPTY, "".byteInputStream()) }
    }

    @Test
    fun resolveResourcePrefersPrimaryThenFallback() {
        // Each pick builds a VersionSource that reports fixed numbers whatever context, name or
        // flag is asked for.
        fun pick(primary: Int, fallback: Int) = su.resolveResource(context, "m", object : VersionSource {
            override fun getPrimaryVersion(context: Context?, name: String?, flag: Boolean) = primary
            override fun getFallbackVersion(context: Context?, name: String?) = fallback
        })
        // With primary 3 and fallback 2, the primary wins: choice is 1 and the reported fallback
        // version stays 0.
        assertEquals(1, pick(3, 2).choice)
        assertEquals(0, pick(3, 2).fallbackVersion)
        // With no primary version (0) but a fallback of 2, choice becomes -1 and the fallback
        // number is carried in the result.
        val fallback = pick(0, 2)
        assertEquals(-1, fallback.choice)
        assertEquals(2, fallback.fallbackVersion)
        // When neither source has a version, choice is 0.
        assertEquals(0, pick(0, 0).choice)
    }

    /**
     * Both codec tests use this 44.1 kHz stereo audio format; only the mime string differs, even
     * for the video codec.
     */
    private fun intercept(mime: String): CodecAdapter =
        su.intercept(CodecConfiguration(TrackFormat(mime), MediaFormat.createAudioFormat(mime, 44100, 2)))

    @Test
    fun interceptOnSdk35RunsCodecAsynchronously() {
        // Robolectric runs this class at SDK 35, so intercept takes the asynchronous path here.
        val adapter = intercept("audio/mp4a-latm")
        // An asynchronous codec hands out buffers only through its callback.
        assertThrows(IllegalStateException::class.java) { adapter.codec.dequeueInputBuffer(0) }
        var index = -1
        // Input buffers only become available later through the callback, so the index is polled
        // up to 100 times at 10 ms, about one second, before the assertion fails.
        for (i in 0 until 100) { index = adapter.dequeueInputBufferIndex(); if (index >= 0) break; Thread.sleep(10) }
        assertTrue(index >= 0)
        adapter.release()
    }

    @Test
    fun interceptBelowSdk31RunsCodecSynchronously() {
        // Only SDK 35 is available here, so the reported SDK level is lowered for this call.
        val sdk = Build.VERSION.SDK_INT
        // Restoring the field in finally keeps the real level for later tests, even when intercept
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        val adapter = try { intercept("video/avc") } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // A synchronous codec lets both the raw codec and the adapter dequeue an input buffer at
        // once, with no polling.
        assertTrue(adapter.codec.dequeueInputBuffer(0) >= 0)
        assertTrue(adapter.dequeueInputBufferIndex() >= 0)
        adapter.release()
    }

    @Test
    fun onResultCodeLogsOnlyFailures() {
        val error = IOException("disk")
        // Code 7 comes with an exception that must be attached to its log entry. Code 8 logs
        // without one, and codes 1 and 9 must add nothing under the tag.
        su.onResultCode(7, error)
        su.onResultCode(8, null)
        su.onResultCode(1, null)
        su.onResultCode(9, null)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // The messages follow call order, and exactly two entries means codes 1 and 9 stayed
        // silent.
        assertEquals(listOf("RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION"), logs.map { it.msg })
        assertSame(error, logs[0].throwable)
    }

    @Test
    fun getSignaturesOfInstalledPackage() {
        val signature = Signature(byteArrayOf(1, 2, 3))
        // The shadow package manager registers a package that holds a single signature, so the
        // lookup returns exactly that array.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "some.app"
            signatures = arrayOf(signature)
        })
        assertEquals(listOf(signature), su.getSignatures(context.packageManager, "some.app")!!.toList())
        // An unknown package propagates NameNotFoundException instead of yielding null.
        assertThrows(PackageManager.NameNotFoundException::class.java) {
            su.getSignatures(context.packageManager, "not.installed")
        }
    }

    @Test
    fun getStreamUrlsMapsItagsAndManifests() {
        val json = """{"streamingData":{"formats":[{"itag":18,"url":"a"},{"itag":22,"url":"b"}],
            "adaptiveFormats":[{"itag":22,"url":"c"},{"itag":137,"url":"d"}],
            "dashManifestUrl":"dash","hlsManifestUrl":""}}"""
        // Keys are itags. Adaptive format 22 overwrites the plain format's "b" with "c", the DASH
        // manifest is stored under -999, and the empty HLS manifest adds no entry.
        assertEquals(mapOf(18 to "a", 22 to "c", 137 to "d", -999 to "dash"), su.getStreamUrls(json))
    }

    @Test
    fun getStreamUrlsEmptyOnNoJsonAndStopsAtFormatWithoutItag() {
        // Null, empty and malformed JSON all give an empty map rather than an exception.
        assertTrue(su.getStreamUrls(null).isEmpty())
        assertTrue(su.getStreamUrls("").isEmpty())
        assertTrue(su.getStreamUrls("{not json").isEmpty())
        val json = """{"streamingData":{"formats":[{"itag":1,"url":"x"},{"url":"y"},{"itag":3,"url":"z"}]}}"""
        // Reading stops at the format that has no itag, so itag 3 after it is dropped even though
        // it is complete.
        assertEquals(mapOf(1 to "x"), su.getStreamUrls(json))
    }

    @Test
    fun requestLocationUpdatesDeliversFixOnLooper() {
        val client = LocationClient(context, LocationClient.api, ThreadPoolDefaults.options, ThreadPoolSettings.settings)
        val got = ArrayList<Location>()
        StreamUtils.requestLocationUpdates(client, LocationRequest(1000), { got += it }, Looper.getMainLooper())
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.1 }
        // The simulated GPS fix is fed through the shadowed LocationManager that backs the client.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // Nothing arrives before idling, which shows the fix is posted to the given looper rather
        // than delivered inline.
        assertTrue(got.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(51.5), got.map { it.latitude })
    }

    /**
     * Each node appends its name to the shared list when the watchdog calls timedOut.
     */
    private class Node(val name: String, val fired: MutableList<String>) : WatchdogTimeout() {
        override fun timedOut() { fired += name }
    }

    @Test
    fun watchdogFiresDueNodesInOrderThenStops() {
        val fired = CopyOnWriteArrayList<String>()
        val late = Node("late", fired)
        val early = Node("early", fired).apply { deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(50) }
        WatchdogTimeout.lock.withLock {
            // Scheduling requires the lock, which withLock holds. head is a sentinel whose next is
            // the first queued node.
            StreamUtils.scheduleTimeout(late, TimeUnit.MILLISECONDS.toNanos(150), false)
            // Although early asks for 5 s, the true flag lets its preset 50 ms deadline count. It
            // therefore sorts ahead of late's 150 ms, and the queue reads early, then late.
            StreamUtils.scheduleTimeout(early, TimeUnit.SECONDS.toNanos(5), true)
            assertSame(early, WatchdogTimeout.head!!.next)
            assertSame(late, early.next)
        }
        val until = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s, reading head under the lock. head returning to null
        // shows the watchdog drained the queue and stopped.
        while (WatchdogTimeout.lock.withLock { WatchdogTimeout.head } != null && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(listOf("early", "late"), fired)
        assertEquals(2, late.state)
        assertNull(WatchdogTimeout.head)
    }

    @Test
    fun zeroTimeoutWithoutDeadlineThrows() {
        WatchdogTimeout.lock.withLock {
            // A zero timeout with the flag false leaves the node with no deadline, which
            // scheduling rejects with AssertionError. The lock is held so the call meets its
            // precondition.
            assertThrows(AssertionError::class.java) { StreamUtils.scheduleTimeout(WatchdogTimeout(), 0, false) }
        }
    }

    private val calls = ArrayList<String>()
    /**
     * A dynamic proxy implements InputConnection, recording each called method name in calls and
     * answering true.
     */
    private val connection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InputConnection::class.java)) { _, m, _ ->
        calls += m.name; true
    } as InputConnection

    /**
     * The text is "ab", then a surrogate pair at indices 2 and 3, then "cd". The EmojiSpan covers
     * exactly the pair, and the selection is collapsed unless end is given.
     */
    private fun text(cursor: Int, end: Int = cursor) = SpannableStringBuilder("ab\uD83D\uDE00cd").apply {
        setSpan(EmojiSpan(), 2, 4, 0)
        Selection.setSelection(this, cursor, end)
    }

    @Test
    fun deleteSurroundingTextWidensToWholeEmoji() {
        val chars = text(5)
        // Cursor 5 sits after "c". Deleting 2 chars would split the pair at index 4, so the range
        // widens to the span start at 2 and removes indices 2 to 5, leaving "abd".
        assertTrue(StreamUtils.deleteSurroundingText(connection, chars, 2, 0, false))
        assertEquals("abd", chars.toString())
        // The whole deletion runs inside a single beginBatchEdit/endBatchEdit pair.
        assertEquals(listOf("beginBatchEdit", "endBatchEdit"), calls)
        val codePoints = text(4)
        // Cursor 4 is just after the pair. In code-point mode, one code point before is the whole
        // two-char pair and one after is "c", again leaving "abd".
        assertTrue(StreamUtils.deleteSurroundingText(connection, codePoints, 1, 1, true))
        assertEquals("abd", codePoints.toString())
    }

    @Test
    fun deleteSurroundingTextRefusesSelectionNegativeLengthAndUnpairedSurrogate() {
        val selected = text(1, 5)
        assertFalse(StreamUtils.deleteSurroundingText(connection, selected, 1, 1, false))
        assertFalse(StreamUtils.deleteSurroundingText(connection, text(5), -1, 1, false))
        // A lone high surrogate inside a span cannot be counted as a code point, so the code-point
        // deletion below is refused.
        val unpaired = SpannableStringBuilder("a\uD800b").apply {
            setSpan(EmojiSpan(), 0, 3, 0)
            Selection.setSelection(this, 3)
        }
        assertFalse(StreamUtils.deleteSurroundingText(connection, unpaired, 2, 0, true))
        // Refused calls leave both texts untouched and never open a batch edit, so calls stays
        // empty.
        assertEquals("ab\uD83D\uDE00cd", selected.toString())
        assertEquals("a\uD800b", unpaired.toString())
        assertTrue(calls.isEmpty())
    }

    private fun trigger(kind: String, checked: MutableList<String>, holds: (ScheduledTask) -> Boolean) = object : Trigger {
        // Every evaluation appends the trigger's kind, recording which triggers ran and in what
        // order.
        override fun isSatisfiedBy(task: ScheduledTask) = holds(task).also { checked += kind }
        override fun getKind() = kind
    }

    @Test
    fun checkTaskRefreshesThenNeedsEveryTrigger() {
        val checked = ArrayList<String>()
        val refreshed = trigger("refreshed", checked) { it.refreshedAt > 0 }
        // The refreshed trigger passes only on a positive refreshedAt, which checkTask is expected
        // to set before it evaluates any trigger.
        assertTrue(StreamUtils.checkTask(su, ScheduledTask(listOf(refreshed))))
        val never = trigger("never", checked) { false }
        assertFalse(StreamUtils.checkTask(su, ScheduledTask(listOf(refreshed, never, refreshed))))
        // Evaluation stops at the first false trigger: the second call records "refreshed" and
        // "never" but never reaches the third trigger.
        assertEquals(listOf("refreshed", "refreshed", "never"), checked)
        // An empty trigger list counts as satisfied.
        assertTrue(StreamUtils.areTriggersSatisfied(ScheduledTask(emptyList()), emptyList<Trigger>()))
    }

    @Test
    fun fixedAdaptersAnswerAsWritten() {
        // Robolectric's clock does not advance between the two reads, so the two values must match
        // exactly.
        assertEquals(SystemClock.elapsedRealtime(), su.getUptimeMillis())
        assertEquals(RequestPriority.DEFAULT, (su.createRequest() as DefaultRequest).priority)
        val handler = object : RequestHandler {}
        assertSame(handler, (su.newRequest(RequestPriority.HIGH, handler) as DefaultRequest).handler)
        assertFalse(su.next())
        su.reset()
        // Both timestamp getters throw NoSuchElementException, even right after reset.
        assertThrows(NoSuchElementException::class.java) { su.getEmptyTimestamp() }
        assertThrows(NoSuchElementException::class.java) { su.getLastUpdateTime() }
        val failure = FailureException("x")
        // handleFailure rethrows the very exception instance it is given.
        assertSame(failure, assertThrows(FailureException::class.java) { su.handleFailure(failure) })
        assertTrue(su.newInstance(1, 2) is EmptyConnectionStatusSource)
        // Two calls give two distinct objects, not a shared one.
        assertNotSame(su.newInstance(1, 2), su.newInstance(1, 2))
        assertTrue(su.isAllowedUrl("http://x"))
        assertEquals(true, su.toTask(null).value)
        assertNull(su.nrFrequencyRange(null))
        assertNull(su.nrAvailable(null))
        assertTrue(su.b(null).isEmpty())
        // These calls only need to complete without throwing.
        su.onEvent(null)
        su.onReady()
        su.removeCallback { }
    }

    @Test
    fun defaultsHoldTimeoutOfFive() {
        // The two Timeout values are compared with equals, not by identity.
        assertEquals(Timeout(5), Defaults.defaultValue.defaultValue)
    }
}
