/*
 * Bundles many unrelated helpers in one class: each constructor sets kind and fills primary and
 * secondary with what that role needs, and each method casts them back to those types. The roles
 * include loading debug-meta property files for the Sentry SDK, keeping and checking a remote
 * config parsed from JSON, keeping a capped list of task-run records, saving and restoring
 * per-thread traffic-stats tags, posting media load and DRM callbacks to an event handler,
 * combining window insets across a ViewPager's children, reading cached key-value settings from a
 * content provider, and a one-time legacy database migration. Only get() and toString() branch on
 * kind, so every other method assumes its object was built by the matching constructor. Two static
 * helpers build encoded option byte strings and decide whether an HTTP response may be cached.
 */
package io.sentry.internal.debugmeta

import B1.LoadErrorEvent
import B1.MediaPeriodId
import B1.MediaSourceEventListener
import D5.MeasurementConfig
import D5.ScheduleSettings
import D5.TaskConfig
import D5.TaskSchedule
import D5.Tasks
import H1.Subtitle
import O0.CreationContextFactory
import P.ContextHolder
import P.OnApplyWindowInsetsListener
import P.WindowInsetsCompat
import S1.HandlerWrapper
import Y0.DrmKeysEvent
import Y0.LoadEvent
import Y0.MediaLoadDataEvent
import Y0.MediaSourceHolder
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.TrafficStats
import android.telephony.TelephonyDisplayInfo
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.internal.measurement.C_2
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.E0_2
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.internal.measurement.KeyValueRepository
import d1.DrmSessionEventListener
import datetime.DateTimeRepository
import events.Event
import events.EventAttribute
import f6.ChoiceState
import g5.SdkJob
import i5.ExoPlayerDependency
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.b1_2
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import java.util.Properties
import java.util.concurrent.ScheduledExecutorService
import k.AppChooser
import meteor.test.and.grade.internet.connection.speed.activities.AppChooserActivity
import model.ConnectionInfo
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.ByteString
import okio.Options
import org.json.JSONObject
import p6.d_2
import platform.DeviceSdk

/**
 * One class serves several unrelated roles chosen by kind. primary and secondary hold that role's
 * state, and each method casts them to the types its role stores, so calling a method meant for
 * another role fails with ClassCastException.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class c_2 : IDebugMetaLoader, OnApplyWindowInsetsListener, Subtitle, P0.Factory, MediaSourceEventListener,
    DrmSessionEventListener, w2.OnCompleteListener, C_2, T6.ChoiceListener, SdkJob {
    /**
     * Selects the role and is fixed at construction. Only get() and toString() read it, so for
     * every other method the caller must match the method to the constructor used.
     */
    @JvmField
    val kind: Int

    /**
     * First slot of role state. Its type depends on kind: for example an ILogger for kind 0, a
     * Rect for kind 6, a service locator for kind 19, or a ConnectivityManager for the network
     * methods.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot of role state, for example the ClassLoader for kind 0, the task-run record list
     * for kind 20, or the D5.RemoteConfig for kind 19 that initialiseConfig() replaces.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Both slots stay null here. They are public mutable fields, so they can be filled after
     * construction.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The third argument goes to primary and the second to secondary, the reverse of the parameter
     * order.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /**
     * Unlike the three-argument form, first goes to primary and second to secondary, which is what
     * optionsOf() relies on.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /**
     * Kind 18, for getString(). checkNotNull rejects a null context before its resources are read,
     * and the package name is looked up from a fixed resource id.
     */
    constructor(context: Context) {
        this.kind = 18
        b2.Preconditions.checkNotNull(context)
        val resources = context.resources
        this.primary = resources
        // getString() looks names up in this package, not in the context's own package.
        this.secondary = resources.getResourcePackageName(2131951701)
    }

    /**
     * Kind 28. mediaLibraryVersion() reaches the checkers through their static methods, not
     * through these slots.
     */
    constructor(dependenciesChecker: c6.DependenciesChecker, exoPlayerVersionChecker: r4.ExoPlayerVersionChecker, media3VersionChecker: v4.Media3VersionChecker) {
        this.kind = 28
        this.primary = dependenciesChecker
        this.secondary = exoPlayerVersionChecker
    }

    constructor(trafficStatTagger: c_2, crashReporter: B4.SdkInSdkPreferenceRepository) {
        this.kind = 14
        this.primary = trafficStatTagger
        this.secondary = crashReporter
    }

    /**
     * Kind 5, for saveThreadStatsTag() and restoreThreadStatsTag(). primary decides whether
     * tagging happens at all.
     */
    constructor(deviceSdk: DeviceSdk) {
        this.kind = 5
        this.primary = deviceSdk
        // Maps thread id to the traffic-stats tag saved by saveThreadStatsTag().
        // restoreThreadStatsTag() restores the tag and removes it.
        this.secondary = HashMap<Long, Int>()
    }

    /**
     * Kind 20, for recordTaskRun(). secondary is the record list that trimCoreRecords() and
     * keepNewestRecords() cap and that all three methods lock.
     */
    constructor(dateTimeRepository: DateTimeRepository) {
        this.kind = 20
        this.primary = dateTimeRepository
        this.secondary = ArrayList<Any?>()
    }

    /**
     * Kind 27, for run(). secondary holds the string that run() compares, ignoring case, against a
     * package name.
     */
    constructor(serviceLocator: g4.SdkServiceLocator) {
        this.kind = 27
        this.primary = serviceLocator
        this.secondary = serviceLocator.q().i("+4eqNSNlnk0uKEVP+J6gQocIOIgPVJku1cJQKA4g2hk=")
    }

    constructor(measurementConfigMapper: C5.MeasurementConfigMapper, taskSchedulerConfigMapper: d_2) {
        this.kind = 1
        this.primary = measurementConfigMapper
        this.secondary = taskSchedulerConfigMapper
    }

    /**
     * Kind 29. A null url fails in requireNonNull. URI.create throws IllegalArgumentException on
     * bad syntax, and toURL does the same for a relative URI. A MalformedURLException is
     * rewrapped, so any bad url ends as IllegalArgumentException.
     */
    constructor(url: String, userAgent: HashMap<*, *>) {
        this.kind = 29
        io.sentry.util.Objects.requireNonNull(url, "url is required")
        try {
            this.primary = URI.create(url).toURL()
        } catch (ex: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", ex)
        }
        this.secondary = userAgent
    }

    constructor(udpConfigItemMapper: C5.UdpConfigItemMapper, crashReporter: B4.SdkInSdkPreferenceRepository) {
        this.kind = 3
        this.primary = udpConfigItemMapper
        this.secondary = crashReporter
    }

    /**
     * Kind 19, for the config methods. primary must be assigned before initialiseConfig() runs,
     * because that method reads the locator from it.
     */
    constructor(serviceLocator: g4.ServiceLocator) {
        this.kind = 19
        this.primary = serviceLocator
        // Starts from an empty config (blank strings, ids -1), so hasValidConfig() stays false until
        // initialiseConfig() finds a stored one.
        this.secondary = D5.RemoteConfig("", -1, -1, "", "", j3.ConfigDefaults.measurement(), TaskSchedule(ScheduleSettings(), Tasks.NONE, true))
        // Replaces the default in secondary with the stored config, or with a fresh empty one.
        initialiseConfig()
    }

    /**
     * Kind 0, for loadDebugMeta(). A class loaded by the bootstrap loader has a null loader, so
     * the system loader is used instead and getResources() always has a loader.
     */
    constructor(logger: ILogger) {
        this.kind = 0
        val classLoader: ClassLoader? = c_2::class.java.classLoader
        this.primary = logger
        this.secondary = classLoader ?: ClassLoader.getSystemClassLoader()
    }

    constructor(testConfigMapper: b1_2, crashReporter: B4.SdkInSdkPreferenceRepository) {
        this.kind = 2
        this.primary = testConfigMapper
        this.secondary = crashReporter
    }

    /**
     * Kind 13. Builds the X3.TaskScheduler from all the arguments and keeps the listener set in
     * primary. A LinkedHashSet keeps listeners in insertion order and holds no duplicates.
     */
    constructor(
        config: j3.SchedulerConfig,
        factory: P3.JobFactory,
        scheduler: X3.JobScheduler,
        handler: X3.SchedulerHandler,
        context: Context,
        listener: X3.JobListener,
        executor: ScheduledExecutorService
    ) {
        this.kind = 13
        val listeners = LinkedHashSet<Any?>()
        this.primary = listeners
        this.secondary = X3.TaskScheduler(config, factory, scheduler, handler, context, listeners, listener, executor)
    }

    /**
     * Kind 6, for onApplyWindowInsets(). secondary is the pager whose children receive the insets.
     */
    constructor(pager: ViewPager) {
        this.kind = 6
        this.secondary = pager
        // One Rect is reused for every onApplyWindowInsets() call.
        this.primary = Rect()
    }

    /**
     * The last DrmKeysEvent argument picks the callback: 0 for loaded, 1 for restored, 2 for
     * removed, matching the three DRM key methods here. When mapEventParameters() returns null
     * because the period is not active in the source, nothing is posted.
     */
    override fun onDrmKeysRestored(index: Int, key: MediaPeriodId?) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(DrmKeysEvent(this, pair, 1))
        }
    }

    /**
     * A config counts as real only with a non-empty lastModifiedAt, an id other than -1 and a task
     * list other than Tasks.NONE. The empty default built in the constructor and in
     * initialiseConfig() fails all three.
     */
    fun hasValidConfig(): Boolean {
        // Example: the empty default has lastModifiedAt "", so it fails at this first check. A
        // config with a date but config id -1 fails at the second.
        if ((this.secondary as D5.RemoteConfig).lastModifiedAt.length > 0) {
            val config = this.secondary as D5.RemoteConfig
            if (config.configId != -1) {
                val tasks = config.schedule.tasks
                if (tasks != Tasks.NONE) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false without ACCESS_NETWORK_STATE, without a ConnectivityManager in primary, or
     * when there is no active network.
     */
    fun isNetworkConnected(): Boolean {
        val permissions = this.secondary as A3.RuntimePermissions
        val granted = permissions.isGranted("android.permission.ACCESS_NETWORK_STATE")
        if (!granted) {
            return false
        }
        var activeNetworkInfo: NetworkInfo? = null
        if (permissions.isGranted("android.permission.ACCESS_NETWORK_STATE")) {
            val manager = primary as ConnectivityManager?
            if (manager != null) {
                activeNetworkInfo = manager.activeNetworkInfo
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Expects a top-level object with "content", which holds "config" and the metadata keys. Blank
     * or whitespace-only input fails without parsing. Parse and mapping exceptions come back as
     * D5.ConfigFailure instead of being thrown.
     */
    fun parseConfig(input: String): j2.ConfigResult {
        if (input.isBlank()) {
            val e = IllegalArgumentException("Cannot construct config from blank string")
            return D5.ConfigFailure(e)
        }
        var result: j2.ConfigResult
        try {
            val content = JSONObject(input).getJSONObject("content")
            val configJson = content.getJSONObject("config")
            val defaultMeasurement: MeasurementConfig = j3.ConfigDefaults.measurement()
            val defaultSchedule = TaskSchedule(ScheduleSettings(), Tasks.NONE, true)
            val measurement: MeasurementConfig = (primary as C5.MeasurementConfigMapper).fromJson(configJson, defaultMeasurement, true)
            val backoff = K5.Backoff(0L, 0L, K5.BackoffPolicy.a)
            // The schedule reader receives the measurement config already mapped above, so mapping
            // the measurement must come first.
            val schedule: TaskSchedule = (this.secondary as d_2).readSchedule(configJson, defaultSchedule, measurement, backoff)
            // lastModifiedAt, metaId, config_id and config_hash are required: a missing one throws
            // and the result becomes D5.ConfigFailure.
            val lastModifiedAt = content.getString("lastModifiedAt")
            val metaId = content.getInt("metaId")
            val configId = content.getInt("config_id")
            val configHash = content.getString("config_hash")
            // cohort_id is the only optional key: optString gives an empty string when it is
            // absent.
            val cohortId = content.optString("cohort_id")
            val config = D5.RemoteConfig(lastModifiedAt, metaId, configId, configHash, cohortId, measurement, schedule)
            result = D5.ConfigSuccess(config)
        } catch (e: Exception) {
            result = D5.ConfigFailure(e)
        }
        return result
    }

    fun restoreThreadStatsTag(thread: Thread) {
        // Does nothing unless primary.supportsThreadStatsTag() holds.
        if ((primary as DeviceSdk).supportsThreadStatsTag()) {
            // Locks the same map as saveThreadStatsTag(), so a save on another thread cannot
            // interleave with this read-and-remove.
            synchronized(secondary as HashMap<Long, Int>) {
                val id = thread.id
                val tag = (secondary as HashMap<Long, Int>)[id]
                // A thread with no saved tag keeps its current tag. Because the entry is removed
                // after restoring, a second call does nothing until the tag is saved again.
                if (tag != null) {
                    TrafficStats.setThreadStatsTag(tag)
                    (secondary as HashMap<Long, Int>).remove(id)
                }
            }
        }
    }

    override fun onDrmSessionManagerError(index: Int, key: MediaPeriodId?, e: Exception) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(B1.DrmSessionManagerErrorEvent(this, pair, e, 5))
        }
    }

    /**
     * LoadEvent's last argument distinguishes the callbacks: 0 for started, 1 for completed, 2 for
     * canceled, as in the three load methods here.
     */
    override fun onLoadCompleted(index: Int, key: MediaPeriodId?, loadInfo: B1.LoadEventInfo, mediaLoad: B1.MediaLoadData) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(LoadEvent(this, pair, loadInfo, mediaLoad, 1))
        }
    }

    // Keeps every non-core record and only the last 10 core records.
    fun trimCoreRecords() {
        // Example: core records c1 to c12 and others o1 to o3 become c3 to c12 followed by o1 to
        // o3. The others move behind the kept core records. With 10 or fewer core records the list
        // is left untouched. Names are compared exactly.
        synchronized(this.secondary as ArrayList<Any?>) {
            val records = this.secondary as ArrayList<Any?>
            val others = ArrayList<Any?>()
            for (item in records) {
                if ((item as b5.TaskRunRecord).name != "core") {
                    others.add(item)
                }
            }
            val core = ArrayList<Any?>()
            for (item in this.secondary as ArrayList<Any?>) {
                if ((item as b5.TaskRunRecord).name == "core") {
                    core.add(item)
                }
            }
            if (core.size > 10) {
                val kept = core.drop(core.size - 10)
                (this.secondary as ArrayList<Any?>).clear()
                (this.secondary as ArrayList<Any?>).addAll(kept)
                (this.secondary as ArrayList<Any?>).addAll(others)
            }
        }
    }

    /**
     * Keeps only the last 15 entries in list order. Example: 18 entries lose the first 3, and 15
     * or fewer stay as they are.
     */
    fun keepNewestRecords() {
        synchronized(secondary as ArrayList<Any?>) {
            if ((secondary as ArrayList<Any?>).size > 15) {
                val kept = (secondary as ArrayList<Any?>).drop((secondary as ArrayList<Any?>).size - 15)
                (secondary as ArrayList<Any?>).clear()
                (secondary as ArrayList<Any?>).addAll(kept)
            }
        }
    }

    override fun onDrmSessionAcquired(index: Int, key: MediaPeriodId?, state: Int) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(S1.DrmSessionAcquiredEvent(this, pair, state, 1))
        }
    }

    /**
     * Returns null when the dependency is unavailable or is neither ExoPlayerDependency.EXOPLAYER
     * nor i5.Media3Dependency.MEDIA3.
     */
    fun mediaLibraryVersion(dependency: i5.OptionalDependency): String? {
        val available = c6.DependenciesChecker.isAvailable(dependency)
        var version: String? = null
        if (available) {
            if (dependency == ExoPlayerDependency.EXOPLAYER) {
                version = r4.ExoPlayerVersionChecker.version()
            } else if (dependency == i5.Media3Dependency.MEDIA3) {
                version = v4.Media3VersionChecker.version()
            }
        }
        return version
    }

    /**
     * Resolves the key in secondary through the shared cache object D1_2.a, under that object's
     * lock. The order is: a cached entry, then a one-time bulk load for keys under a known prefix,
     * then a single-key provider query. Returns null when nothing is found or the provider cannot
     * be reached.
     */
    fun getGservicesValue(): Any? {
        val holder = primary as KeyValueRepository
        val key = this.secondary as String
        val contentResolver: ContentResolver? = (holder.c as Context).contentResolver
        val cache: G1_2 = D1_2.a
        // A null resolver ends the call with IllegalStateException before the cache is touched.
        if (contentResolver == null) {
            throw IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()")
        }
        var version: Any? = null
        var value: String? = null
        synchronized(cache) {
            // First use: creates the map, sets a new version token in g, and registers H1_2(cache,
            // 0) as a content observer for F1_2.a and its descendants.
            if (cache.b == null) {
                cache.a.set(false)
                cache.b = HashMap<Any?, Any?>(16, 1.0f)
                cache.g = Any()
                contentResolver.registerContentObserver(F1_2.a, true, H1_2(cache, 0))
            } else if (cache.a.getAndSet(false)) {
                cache.b.clear()
                cache.c.clear()
                cache.d.clear()
                cache.e.clear()
                cache.f.clear()
                cache.g = Any()
                cache.h = false
            }
            // The version token taken here lets the write at the end detect a reset that happened
            // during the provider query.
            version = cache.g
            // A key stored with a null value counts as a cached miss: it returns null without
            // querying again.
            if (cache.b.containsKey(key)) {
                val cached = cache.b[key] as String?
                if (cached != null) {
                    value = cached
                }
                return value
            }
            // A key under any prefix in cache.i is answered only from the bulk load. Once h is
            // true, such a key missing from b returns null without a single-key query.
            for (prefix in cache.i) {
                if (key.startsWith(prefix)) {
                    if (!cache.h) {
                        val prefixes = cache.i
                        // Bulk-load every value under the known prefixes once.
                        run loading@{
                            // An I1_2 from the bulk read skips setting h, so a later call tries
                            // the bulk load again.
                            val loaded = try {
                                E0_2.a(contentResolver, prefixes)
                            } catch (e: I1_2) {
                                return@loading
                            }
                            // Keys already present in c, d, e or f are removed from the loaded set
                            // before it is merged.
                            if (!loaded.isEmpty()) {
                                val keys = loaded.keys
                                keys.removeAll(cache.c.keys)
                                keys.removeAll(cache.d.keys)
                                keys.removeAll(cache.e.keys)
                                keys.removeAll(cache.f.keys)
                            }
                            if (!loaded.isEmpty()) {
                                // If b is still empty, the loaded map replaces it. Otherwise its
                                // entries are merged in, overwriting cached values for the same
                                // keys.
                                if (cache.b.isEmpty()) {
                                    cache.b = loaded
                                } else {
                                    cache.b.putAll(loaded)
                                }
                            }
                            cache.h = true
                        }
                        if (cache.b.containsKey(key)) {
                            val fetched = cache.b[key] as String?
                            if (fetched != null) {
                                value = fetched
                            }
                            return value
                        }
                    }
                    return value
                }
            }
        }
        var string: String? = null
        try {
            // Queries F1_2.a with the key as the only selection argument and reads column 1 of the
            // first row; no row gives null. A null cursor becomes I1_2, and any I1_2 returns null
            // without caching.
            val cursor: Cursor = contentResolver.query(F1_2.a, null, null, arrayOf(key), null)
                ?: throw I1_2("Failed to connect to GservicesProvider")
            try {
                // If reading the row throws, the cursor is still closed, and a failure while
                // closing is attached as suppressed before rethrowing.
                string = if (cursor.moveToFirst()) cursor.getString(1) else null
            } catch (e: Throwable) {
                try {
                    cursor.close()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
                throw e
            }
            cursor.close()
        } catch (e: I1_2) {
            return value
        }
        if (string != null && string.equals(null)) {
            string = null
        }
        synchronized(cache) {
            // The result, null included, is cached only if the version token is unchanged. After a
            // reset during the query the value is returned but not stored.
            if (version === cache.g) {
                cache.b.put(key, string)
            }
        }
        if (string != null) {
            value = string
        }
        return value
    }

    /**
     * Hands the chosen app back to the activity, hides the view in primary, clears the highlight,
     * and marks the pick state CHOSEN.
     */
    override fun onChoiceMade() {
        val chooser = this.secondary as AppChooser
        val activity = chooser.activity as AppChooserActivity
        AppChooserActivity.returnChoice(activity, activity.pick.chosenApp as r6.ChosenApp)
        (primary as View).visibility = View.GONE
        activity.pick.highlight(null)
        val state = activity.pick
        state.choiceState = ChoiceState.CHOSEN
        // Cleared only after returnChoice(), which reads chosenApp first.
        state.chosenApp = null
        chooser.pendingChoice = null
    }

    override fun getNextEventTimeIndex(time: Long): Int {
        val times = this.secondary as ArrayList<Long>
        var index = Collections.binarySearch(times, time)
        // Returns the index of the first time strictly greater than the given one, or -1 if there
        // is none. secondary must be sorted ascending. Example: for [0, 10, 10, 20], time 10 gives
        // 3, time 5 gives 1, and time 20 gives -1.
        if (index < 0) {
            // For a missing time, inv() turns the negative result into the insertion point.
            // Example: time 5 in [0, 10, 10, 20] gives -2, which inverts to 1.
            index = index.inv()
        } else {
            val size = times.size
            // binarySearch may land on any equal entry. Example: for time 10 in [0, 10, 10, 20] it
            // may return 1 or 2, and this loop steps past both copies of 10 to reach 3.
            while (++index < size && times[index].compareTo(time) == 0) {
            }
        }
        return if (index >= times.size) -1 else index
    }

    override fun onUpstreamDiscarded(index: Int, key: MediaPeriodId?, mediaLoad: B1.MediaLoadData) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(MediaLoadDataEvent(this, pair, mediaLoad, 0))
        }
    }

    /**
     * Appends a record stamped with the current wall-clock time and removes records matched by
     * Y.OlderThanDays(this, 2). It then caps core records at 10 and the whole list at 15, all
     * under the list's lock. The nested locks on the same list are re-entrant.
     */
    fun recordTaskRun(task: K5.TaskRun) {
        synchronized(this.secondary as ArrayList<Any?>) {
            val timestamp = task.time
            val name = task.name
            val currentTimeMillis = System.currentTimeMillis()
            val record = b5.TaskRunRecord(name, timestamp, currentTimeMillis)
            (this.secondary as ArrayList<Any?>).add(record)
            synchronized(this.secondary as ArrayList<Any?>) {
                (this.secondary as ArrayList<Any?>).removeAll(Y.OlderThanDays(this, 2) as (Any?) -> Boolean)
            }
            trimCoreRecords()
            keepNewestRecords()
        }
    }

    override fun onDrmKeysLoaded(index: Int, key: MediaPeriodId?) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(DrmKeysEvent(this, pair, 0))
        }
    }

    /**
     * MediaLoadDataEvent's last argument is 1 here and 0 in onUpstreamDiscarded(), which separates
     * the two callbacks.
     */
    override fun onDownstreamFormatChanged(index: Int, key: MediaPeriodId?, mediaLoad: B1.MediaLoadData) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(MediaLoadDataEvent(this, pair, mediaLoad, 1))
        }
    }

    /**
     * Collects every sentry-debug-meta.properties file visible to the class loader in secondary,
     * one Properties per file. A RuntimeException while loading one file is logged and that file
     * is skipped. An IOException, from listing or from opening or reading one file, is logged once
     * and ends the scan. Returns null, not an empty list, when nothing was loaded.
     */
    override fun loadDebugMeta(): List<Any?>? {
        val logger = primary as ILogger
        val list = ArrayList<Any?>()
        try {
            val resources: Enumeration<URL> = (secondary as ClassLoader).getResources("sentry-debug-meta.properties")
            while (resources.hasMoreElements()) {
                val url = resources.nextElement()
                try {
                    url.openStream().use { stream ->
                        val properties = Properties()
                        properties.load(stream)
                        list.add(properties)
                        logger.log(SentryLevel.INFO, "Debug Meta Data Properties loaded from %s", url)
                    }
                } catch (e: RuntimeException) {
                    logger.log(SentryLevel.ERROR, e, "%s file is malformed.", url)
                }
            }
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, e, "Failed to load %s", "sentry-debug-meta.properties")
        }
        if (list.isEmpty()) {
            logger.log(SentryLevel.INFO, "No %s file was found.", "sentry-debug-meta.properties")
            return null
        }
        return list
    }

    /**
     * Kind 8 builds an O0.MetadataBackendRegistry from the held context and the provided factory.
     * Every other kind builds a U0.SQLiteEventStore from a new clock, the default config, the
     * provided schema manager and the package-name provider in secondary. Each call builds a new
     * object.
     */
    override fun get(): Any? {
        when (kind) {
            8 -> {
                val context = (primary as ContextHolder).context as Context
                val value = (secondary as O0.Provider).get()
                return O0.MetadataBackendRegistry(context, value as CreationContextFactory)
            }
            else -> {
                val factory = N3.f(10)
                val clock = DateTimeRepository()
                val defaults = U0.EventStoreConfig.DEFAULT
                val value = (primary as O0.Provider).get()
                return U0.SQLiteEventStore(factory, clock, defaults, value as U0.SchemaManager, secondary as R5.PackageNameProvider)
            }
        }
    }

    override fun onLoadCanceled(index: Int, key: MediaPeriodId?, loadInfo: B1.LoadEventInfo, mediaLoad: B1.MediaLoadData) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(LoadEvent(this, pair, loadInfo, mediaLoad, 2))
        }
    }

    /**
     * The index must be in 0 until size; checkArgument rejects anything else before the list is
     * read.
     */
    override fun getEventTime(index: Int): Long {
        S1.Assertions.checkArgument(index >= 0)
        val times = this.secondary as ArrayList<Long>
        S1.Assertions.checkArgument(index < times.size)
        return times[index]
    }

    override fun onLoadError(
        index: Int,
        key: MediaPeriodId?,
        loadInfo: B1.LoadEventInfo,
        mediaLoad: B1.MediaLoadData,
        e: IOException,
        canceled: Boolean
    ) {
        // LoadErrorEvent carries the exception and the canceled flag along with the mapped pair.
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(LoadErrorEvent(this, pair, loadInfo, mediaLoad, e, canceled, 1))
        }
    }

    /**
     * Records an Event named key with NETWORK_TYPE and OVERRIDE_NETWORK_TYPE attributes,
     * timestamped by the clock in secondary.
     */
    fun logDisplayInfo(key: String, info: TelephonyDisplayInfo) {
        val fields = arrayOfNulls<EventAttribute>(2)
        val overrideType = EventAttribute(info.overrideNetworkType, "OVERRIDE_NETWORK_TYPE")
        fields[0] = EventAttribute(info.networkType, "NETWORK_TYPE")
        fields[1] = overrideType
        val time = (this.secondary as Q4.SdkClock).currentTimeMillis()
        val sink = primary as D6.EventRecorder
        sink.record(Event(key, fields, time, 0))
    }

    override fun onLoadStarted(index: Int, key: MediaPeriodId?, loadInfo: B1.LoadEventInfo, mediaLoad: B1.MediaLoadData) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(LoadEvent(this, pair, loadInfo, mediaLoad, 0))
        }
    }

    /**
     * The pager's own handling runs first, and consumed insets are returned as they are. Otherwise
     * each side of the result is the smallest of the pager's inset and what every child returned.
     * Example: left 24, with children returning 24 and 0, gives left 0.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val applied = P.ViewCompat.onApplyWindowInsets(view, insets)
        if (applied.impl.isConsumed()) {
            return applied
        }
        val left = applied.getSystemWindowInsetLeft()
        val bounds = primary as Rect
        bounds.left = left
        bounds.top = applied.getSystemWindowInsetTop()
        bounds.right = applied.getSystemWindowInsetRight()
        bounds.bottom = applied.getSystemWindowInsetBottom()
        // Every child receives the same applied insets, not insets reduced by earlier children.
        val pager: ViewGroup = this.secondary as ViewPager
        val childCount = pager.childCount
        for (index in 0 until childCount) {
            val childInsets = P.ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(index), applied)
            bounds.left = Math.min(childInsets.getSystemWindowInsetLeft(), bounds.left)
            bounds.top = Math.min(childInsets.getSystemWindowInsetTop(), bounds.top)
            bounds.right = Math.min(childInsets.getSystemWindowInsetRight(), bounds.right)
            bounds.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), bounds.bottom)
        }
        return applied.replaceSystemWindowInsets(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    /**
     * Removes the completion source in primary from the map in secondary's r field once its task
     * completes, whatever the outcome.
     */
    override fun onComplete(value: w2.Task) {
        ((secondary as KeyValueRepository).r as MutableMap<Any?, Any?>).remove(primary as w2.TaskCompletionSource)
    }

    /**
     * Calls o0() on the object in primary and applies the value under the key in secondary with
     * t0(). It then marks that key true in the result's t map and returns the result.
     */
    override fun o(value: com.google.android.gms.internal.measurement.o_2): B1.f {
        val copy = (primary as B1.f).o0()
        val key = this.secondary as String
        copy.t0(key, value)
        (copy.t as HashMap<Any?, Any?>).put(key, true)
        return copy
    }

    override fun getCues(time: Long): List<Any?> {
        // primary and secondary are parallel: the index found in secondary picks the list at the same
        // index in primary. -1 gives an empty list.
        val index = S1.Util.binarySearchFloor(secondary as ArrayList<Any?>, time, false)
        if (index == -1) {
            return Collections.emptyList()
        }
        return (primary as ArrayList<Any?>)[index] as List<Any?>
    }

    /**
     * NR_STATUS is always recorded as null. The other four attributes come from state, and the
     * time comes from the clock in secondary.
     */
    fun logServiceState(key: String, state: D4.NrServiceState) {
        val fields = arrayOf(
            EventAttribute(state.state, "STATE"), EventAttribute(null, "NR_STATUS"), EventAttribute(state.nrBearer, "NR_BEARER"),
            EventAttribute(state.nrState, "NR_STATE"), EventAttribute(state.nrFrequencyRange, "NR_FREQUENCY_RANGE")
        )
        val time = (this.secondary as Q4.SdkClock).currentTimeMillis()
        val sink = primary as D6.EventRecorder
        sink.record(Event(key, fields, time, 0))
    }

    override fun getEventTimeCount(): Int {
        return (secondary as ArrayList<Any?>).size
    }

    /**
     * Runs only when locator.B().b holds. Migration is skipped when secondary matches the package
     * name ignoring case, when the legacy database is missing or has the excluded name, or when it
     * is already marked done. The API-key step at the end runs whenever B().b holds, migration or
     * not.
     */
    override fun run() {
        val locator: g4.ServiceLocator = primary as g4.SdkServiceLocator
        if (locator.B().b) {
            if (!"com.opensignal.sdk".equals(this.secondary as String, ignoreCase = true)) {
                val existing = locator.databaseMigrator
                var others: ArrayList<Any?>? = null
                // The migrator is built once and cached in locator.databaseMigrator.
                if (existing == null) {
                    // The legacy helper comes from the config repository's primary slot, which
                    // must hold a g4.ServiceLocator.
                    val helper: SQLiteOpenHelper = (locator.configRepository().primary as g4.ServiceLocator).legacyDatabaseHelper()
                    val legacyRepository = J4.DatabaseRepository(helper)
                    val legacyPreferences = locator.legacyPreferences()
                    val legacyKeyValueRepository = KeyValueRepository(legacyRepository, legacyPreferences)
                    if (locator.taskMapper == null) {
                        locator.taskMapper = K4.TaskMapper(locator)
                    }
                    val taskMapper = locator.taskMapper
                    val taskPreferences = locator.preferences()
                    val legacyTaskRepository = d_2(legacyRepository, taskMapper, taskPreferences)
                    val taskRepository = locator.taskRepository()
                    val keyValueRepository = locator.keyValueRepository()
                    val sdkInSdkPreferenceRepository = locator.sdkInSdkPreferenceRepository()
                    val legacyDatabaseHelper = locator.legacyDatabaseHelper()
                    val created = B3.DatabaseMigrator()
                    created.legacyTaskRepository = legacyTaskRepository
                    created.taskRepository = taskRepository
                    created.legacyKeyValueRepository = legacyKeyValueRepository
                    created.keyValueRepository = keyValueRepository
                    created.sdkInSdkPreferenceRepository = sdkInSdkPreferenceRepository
                    created.legacyDatabaseHelper = legacyDatabaseHelper
                    locator.databaseMigrator = created
                }
                val databaseMigrator = locator.databaseMigrator
                val context = locator.context()
                val legacyHelper = databaseMigrator.legacyDatabaseHelper as SQLiteOpenHelper
                val databasePath: File = context.getDatabasePath(legacyHelper.databaseName)
                val exists = databasePath.exists()
                // The legacy file must exist and its name must differ from the fixed name here;
                // otherwise nothing is migrated.
                if (exists && legacyHelper.databaseName != "opensignal-database") {
                    val keyValues = databaseMigrator.keyValueRepository as KeyValueRepository
                    if (!keyValues.getBoolean("is_legacy_migration_done")) {
                        val preferences = databaseMigrator.sdkInSdkPreferenceRepository as B4.SdkInSdkPreferenceRepository
                        val currentSdkId = preferences.currentSdkId()
                        // Example: current id "5" with stored ids ["5", "7"] becomes current "16"
                        // with ids "7". If the current id is already "16", the ids are left alone.
                        // When sdkIds() is null, only the current id is written.
                        if (currentSdkId != "16") {
                            val sdkIds: Iterable<*>? = preferences.sdkIds()
                            if (sdkIds != null) {
                                others = ArrayList()
                                for (sdkId in sdkIds) {
                                    if ((sdkId as String) != currentSdkId) {
                                        others.add(sdkId)
                                    }
                                }
                            }
                            preferences.setCurrentSdkId("16")
                            if (others != null) {
                                preferences.setSdkIds(others.joinToString(","))
                            }
                        }
                        // A SQLiteException from either step is swallowed, and migrateKeyValues()
                        // does not run if migrateTasks() throws.
                        try {
                            databaseMigrator.migrateTasks()
                            databaseMigrator.migrateKeyValues()
                        } catch (e: SQLiteException) {
                        }
                        // Written under the repository's write lock.
                        synchronized(keyValues.c as u5.WriteLock) {
                            // The flag is set even if a migration threw, so migration is attempted
                            // only once.
                            keyValues.putString("is_legacy_migration_done", true.toString())
                        }
                        val helper = locator.legacyDatabaseHelper()
                        // Closes and deletes the legacy database. Any failure here is ignored and
                        // the config steps still run.
                        try {
                            helper.close()
                            context.deleteDatabase(helper.databaseName)
                        } catch (e: Exception) {
                        }
                        // After migration the config is re-read. If it is not valid, "back" is set
                        // to -1 before reload(), so the order is initialiseConfig(), then
                        // hasValidConfig(), then reload().
                        locator.configLoader().initialiseConfig()
                        val configRepository = locator.configUpdater()
                        val config = configRepository.repository as c_2
                        if (!config.hasValidConfig()) {
                            (config.primary as g4.ServiceLocator).keyValueRepository().putLong(-1L, "back")
                        }
                        configRepository.reload()
                    }
                }
            }
            val apiKeyStore: d_2 = locator.y0()
            val enabled = locator.l0().a()
            val apiKey = apiKeyStore.v()
            // The SDK context is initialised and the key passed on only when enabled and the key
            // is non-null and non-empty.
            if (enabled && apiKey != null) {
                if (apiKey.length > 0) {
                    val context = locator.context()
                    f4.SdkContext.init(context)
                    q5.g_2.j0(context, apiKey)
                }
            }
        }
    }

    /**
     * Stores the current tag under the thread id, replacing any earlier tag saved for that thread.
     * Does nothing when tagging is unsupported.
     */
    fun saveThreadStatsTag(thread: Thread) {
        if ((primary as DeviceSdk).supportsThreadStatsTag()) {
            synchronized(secondary as HashMap<Long, Int>) {
                val tag = A5.TrafficTags.currentTag()
                (secondary as HashMap<Long, Int>).put(thread.id, tag)
            }
        }
    }

    /**
     * True when any task in the current config's schedule has exactly this name; the comparison is
     * case-sensitive.
     */
    fun hasTask(taskName: String): Boolean {
        val tasks: List<*> = (secondary as D5.RemoteConfig).schedule.tasks
        return tasks.any { (it as TaskConfig).name == taskName }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 9 prints primary as the lower bound and secondary as the upper bound.
            9 -> "Bounds{lower=" + primary + " upper=" + secondary + "}"
            else -> super.toString()
        }
    }

    /**
     * Example: index 2 with firstWindowIndex 5 gives 7. The first active period id with the same
     * window sequence number wins.
     */
    fun mapEventParameters(index: Int, key: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val source = primary as MediaSourceHolder
        var mapped: MediaPeriodId? = null
        if (key != null) {
            var position = 0
            while (position < source.activeMediaPeriodIds.size) {
                if ((source.activeMediaPeriodIds[position] as MediaPeriodId).windowSequenceNumber ==
                    key.windowSequenceNumber
                ) {
                    // The key is kept only if its window sequence number matches an active period
                    // id of the source, and it is rebuilt with the pair (source uid, period uid).
                    // A null key passes as null.
                    mapped = key.copyWithPeriodUid(Pair.create(source.uid, key.periodUid))
                    break
                }
                position++
            }
            // A non-null key with no matching active period yields null, and every caller then
            // posts nothing.
            if (mapped == null) {
                return null
            }
        }
        // Indexes are shifted by the source's first window index.
        return Pair.create(index + source.firstWindowIndex, mapped)
    }

    /**
     * Without the permission, a ConnectivityManager or an active network, returns type -1, subtype
     * -1 and null for connected. Otherwise it returns the active network's type, subtype and
     * connection state.
     */
    fun getConnectionInfo(): ConnectionInfo {
        var activeNetworkInfo: NetworkInfo? = null
        if ((secondary as A3.RuntimePermissions).isGranted("android.permission.ACCESS_NETWORK_STATE")) {
            val manager = primary as ConnectivityManager?
            if (manager != null) {
                activeNetworkInfo = manager.activeNetworkInfo
            }
        }
        if (activeNetworkInfo == null) {
            return ConnectionInfo(-1, -1, null)
        }
        return ConnectionInfo(activeNetworkInfo.type, activeNetworkInfo.subtype, activeNetworkInfo.isConnected)
    }

    /**
     * Looks the name up as a string resource in the package stored by the context constructor.
     * getIdentifier returns 0 for an unknown name, which gives null here instead of an exception.
     */
    fun getString(name: String): String? {
        val pkg = this.secondary as String
        val res = primary as Resources
        val id = res.getIdentifier(name, "string", pkg)
        if (id == 0) return null
        return res.getString(id)
    }

    override fun onDrmKeysRemoved(index: Int, key: MediaPeriodId?) {
        val pair = mapEventParameters(index, key)
        if (pair != null) {
            ((secondary as V2.MediaSourceList).eventHandler as HandlerWrapper).post(DrmKeysEvent(this, pair, 2))
        }
    }

    // Restores the stored config, falling back to an empty one when it is missing or unreadable.
    fun initialiseConfig() {
        // A stored JSON goes through the locator's config parser, and on success it becomes the
        // config. On failure the error is reported, the stored JSON is cleared, "back" is set to
        // -1, and the empty config is used. With nothing stored, the empty config is used and
        // nothing is written. Every path ends with g4.ConfigChanges.record().
        val locator = primary as g4.ServiceLocator
        val json = locator.keyValueRepository().getString("sdk_config_json-back", null)
        var config: D5.RemoteConfig
        if (json != null) {
            val result = locator.configParser().parseConfig(json)
            when (result) {
                is D5.ConfigSuccess -> {
                    config = result.config
                    this.secondary = config
                    g4.ConfigChanges.record()
                    return
                }
                is D5.ConfigFailure -> {
                    val error = result.error
                    locator.crashReporter()
                    B4.SdkInSdkPreferenceRepository.report(error, "ConfigRepositoryImpl: initialiseConfig()")
                    locator.keyValueRepository().putString("sdk_config_json-back", null)
                    locator.keyValueRepository().putLong(-1L, "back")
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        config = D5.RemoteConfig("", -1, -1, "", "", j3.ConfigDefaults.measurement(), TaskSchedule(ScheduleSettings(), Tasks.NONE, true))
        this.secondary = config
        g4.ConfigChanges.record()
    }

    companion object {
        // Encodes each value as a quoted, escaped JSON string.
        @JvmStatic
        fun optionsOf(vararg values: String): c_2 {
            // Each value is written as an opening quote, the escaped value and a closing quote.
            // readByte() then drops the opening quote, so each encoded entry is the escaped value
            // followed by the closing quote. Example: "ab" gives the bytes a, b and a double
            // quote.
            try {
                val encoded = arrayOfNulls<ByteString>(values.size)
                val buffer = Buffer()
                for (index in values.indices) {
                    val value = values[index]
                    val replacements = P5.JsonUtf8Writer.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = value.length
                    var last = 0
                    // Unescaped characters are copied in runs. last marks where the pending run
                    // starts, and the run is flushed before each replacement and once after the
                    // loop. Characters at 0x80 and above, other than U+2028 and U+2029, are copied
                    // unchanged.
                    for (position in 0 until length) {
                        val ch = value[position]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < position) {
                            buffer.writeUtf8(value, last, position)
                        }
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(value, last, length)
                    }
                    buffer.writeByte(34)
                    // readByteString drains the buffer, so it starts empty for the next value.
                    buffer.readByte()
                    encoded[index] = buffer.readByteString(buffer.size)
                }
                // Uses the four-argument constructor so the raw values go to primary and the
                // encoded ones to secondary.
                return c_2(10, values.clone(), Options.of(*(encoded as Array<ByteString>)), false)
            } catch (e: IOException) {
                // The okio Buffer works in memory, so an IOException is not expected here and is
                // rethrown as AssertionError.
                throw AssertionError(e)
            }
        }

        // Whether the response may be stored in the cache for the given request.
        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            // Codes in the first group are cacheable by status alone. 302 and 307 need an Expires
            // header, a max-age, or public or private cache control. Any other code returns false.
            // Example: a 302 with none of these gives false, and a 404 without no-store on either
            // side gives true.
            val code = response.code
            var cacheable = false
            when (code) {
                200, 410, 414, 501, 203, 204, 308, 404, 405, 300, 301 -> {
                }
                302, 307 -> {
                    if (response.header("Expires") == null && response.cacheControl.maxAgeSeconds == -1 && !response.cacheControl.isPublic && !response.cacheControl.isPrivate) {
                        return false
                    }
                }
                else -> return false
            }
            // Neither the response's nor the request's cache control may say no-store.
            if (!response.cacheControl.noStore) {
                // The request's cache control is parsed from its headers once, then kept by the
                // request.
                val cacheControl = request.cacheControl
                // The response's no-store was checked above, so this request check is the last
                // condition.
                if (!cacheControl.noStore) {
                    cacheable = true
                }
            }
            return cacheable
        }
    }
}
