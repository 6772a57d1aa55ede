/*
 * Robolectric tests for the uses of c_2 that touch the Android platform: window insets spread over
 * a ViewPager, media and DRM events passed on through a handler, lookups cached behind a content
 * provider, an app choice that finishes an activity, object providers, clock-stamped telephony
 * events, task completion, scope binding and a legacy database migration at start-up. Each c_2 is
 * built with collaborators the test sets up. Results are read back through Robolectric shadows, a
 * recording listener or the service locator's repositories. The state that freshCache clears and
 * the legacy database file both outlive a single call, so helpers reset or recreate them before a
 * step depends on them.
 */
package io.sentry.internal.debugmeta

import B1.LoadEventInfo
import B1.MediaLoadData
import B1.MediaPeriodId
import android.app.Application
import android.content.ContentResolver
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.graphics.Insets
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyDisplayInfo
import android.view.View
import android.view.WindowInsets
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.KeyValueRepository
import com.google.android.gsf.GservicesProvider
import java.io.IOException
import meteor.test.and.grade.internet.connection.speed.activities.AppChooserActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class C2PlatformRolesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Implements both listener interfaces and logs every callback as one letter, the window index
     * and the period uid, so one list shows call order, the index passed on and which period id
     * arrived.
     */
    private class Recorder : B1.MediaSourceEventListener, d1.DrmSessionEventListener {
        val calls = ArrayList<String>()
        fun add(name: String, index: Int, key: MediaPeriodId?) { calls.add("$name$index${key?.periodUid}") }
        override fun onUpstreamDiscarded(index: Int, key: MediaPeriodId?, mediaLoad: MediaLoadData) = add("c", index, key)
        override fun onDownstreamFormatChanged(index: Int, key: MediaPeriodId?, mediaLoad: MediaLoadData) = add("f", index, key)
        override fun onLoadStarted(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData) = add("l", index, key)
        override fun onLoadCompleted(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData) = add("H", index, key)
        override fun onLoadCanceled(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData) = add("h", index, key)
        override fun onLoadError(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData, e: IOException, canceled: Boolean) = add("j", index, key)
        override fun onDrmKeysRestored(index: Int, key: MediaPeriodId?) = add("A", index, key)
        override fun onDrmKeysLoaded(index: Int, key: MediaPeriodId?) = add("e", index, key)
        override fun onDrmKeysRemoved(index: Int, key: MediaPeriodId?) = add("x", index, key)
        override fun onDrmSessionManagerError(index: Int, key: MediaPeriodId?, e: Exception) = add("G", index, key)
        override fun onDrmSessionAcquired(index: Int, key: MediaPeriodId?, state: Int) = add("K", index, key)
    }

    /**
     * Worked example: input (40, 10, 20, 30); two children pass it unchanged and the middle one
     * returns (0, 10, 5, 30), so taking the smallest value per side gives (0, 10, 5, 30).
     */
    @Test
    fun insetsGoToEveryChildAndComeBackCutToTheSmallest() {
        val pager = ViewPager(app)
        val trimming = View(app)
        trimming.setOnApplyWindowInsetsListener { _, i -> i.replaceSystemWindowInsets(0, 10, 5, 30) }
        pager.addView(View(app))
        pager.addView(trimming)
        pager.addView(View(app))
        val insets = WindowInsets.Builder().setSystemWindowInsets(Insets.of(40, 10, 20, 30)).build()
        val out = c_2(pager).onApplyWindowInsets(pager, P.WindowInsetsCompat(insets))
        assertEquals(listOf(0, 10, 5, 30), listOf(out.getSystemWindowInsetLeft(), out.getSystemWindowInsetTop(), out.getSystemWindowInsetRight(), out.getSystemWindowInsetBottom()))
        // Already consumed insets must come back as the very same CONSUMED instance.
        assertSame(WindowInsets.CONSUMED, c_2(pager).onApplyWindowInsets(pager, P.WindowInsetsCompat(WindowInsets.CONSUMED)).insets)
    }

    @Test
    fun mediaEventsAreForwardedShiftedAndMapped() {
        // Events sent with index 1 must arrive with 3, and the one sent with 0 must arrive with 2:
        // two more each time, matching the holder's 2.
        val holder = Y0.MediaSourceHolder("src", 2)
        // Only period p/5 is active, so it is the only id that can be mapped to the holder's uid.
        holder.activeMediaPeriodIds.add(MediaPeriodId("p", 5))
        val to = Recorder()
        val forward = c_2(10, holder, V2.MediaSourceList(S1.HandlerWrapper(Handler(Looper.getMainLooper())), to), false)
        val key = MediaPeriodId("p", 5)
        forward.onUpstreamDiscarded(1, key, MediaLoadData()); forward.onDownstreamFormatChanged(1, key, MediaLoadData())
        forward.onLoadStarted(1, key, LoadEventInfo(), MediaLoadData())
        forward.onLoadCompleted(1, key, LoadEventInfo(), MediaLoadData())
        forward.onLoadCanceled(1, key, LoadEventInfo(), MediaLoadData())
        forward.onLoadError(1, key, LoadEventInfo(), MediaLoadData(), IOException(), true)
        forward.onDrmKeysRestored(1, key); forward.onDrmKeysLoaded(1, key); forward.onDrmKeysRemoved(1, key)
        forward.onDrmSessionManagerError(1, key, Exception()); forward.onDrmSessionAcquired(1, key, 3)
        // Period p/6 is not among the active ids, so this event must be dropped; the following
        // event has a null id and still gets through, recorded as c2null.
        forward.onLoadStarted(1, MediaPeriodId("p", 6), LoadEventInfo(), MediaLoadData())
        forward.onUpstreamDiscarded(0, null, MediaLoadData())
        // Nothing arrives before the main looper runs, so delivery must go through the handler
        // rather than a direct call.
        assertTrue(to.calls.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Expected: each letter in call order with index 3 and period uid Pair{src p}, then the
        // null-key discard.
        assertEquals("cflHhjAexGK".map { "${it}3Pair{src p}" } + "c2null", to.calls)
    }

    /**
     * Wraps the context in a KeyValueRepository built from nulls and asks a fresh c_2 for one key,
     * so every call starts from a new instance and only shared state can carry answers over.
     */
    private fun gservices(key: String, context: android.content.Context = app): Any? {
        val holder = KeyValueRepository(null, null)
        holder.c = context
        return c_2(12, holder, key, false).getGservicesValue()
    }

    /**
     * Puts the shared state back to its starting values, so a test's first lookups really query
     * the provider.
     */
    private fun freshCache() {
        D1_2.a.b = null
        D1_2.a.h = false
    }

    @Test
    fun gservicesQueriesBulkLoadsAndCaches() {
        Robolectric.setupContentProvider(GservicesProvider::class.java, F1_2.a.authority)
        GservicesProvider.values.putAll(mapOf("k" to "v", "gms:a" to "b", "gms:c" to "d"))
        freshCache()
        assertEquals("v", gservices("k"))
        assertNull(gservices("missing"))
        assertEquals("b", gservices("gms:a"))
        assertNull(gservices("gms:none"))
        // The provider now holds new values but answers must not change: v and the null for
        // missing come from the cache, and gms:c gives d although it was never asked for, because
        // it arrived along with the other gms: keys.
        GservicesProvider.values.putAll(mapOf("k" to "new", "missing" to "found", "gms:c" to "changed"))
        assertEquals(listOf("v", null, "d"), listOf(gservices("k"), gservices("missing"), gservices("gms:c")))
        // A change notice on F1_2.a's URI drops the cache, so the next reads see new and found.
        app.contentResolver.notifyChange(F1_2.a, null)
        assertEquals(listOf("new", "found"), listOf(gservices("k"), gservices("missing")))
    }

    @Test
    fun gservicesNeedsAResolverAndGivesNullWithoutProvider() {
        freshCache()
        val noResolver = object : ContextWrapper(app) {
            override fun getContentResolver(): ContentResolver? = null
        }
        // A context whose resolver is null must fail with this exact message.
        val e = assertThrows(IllegalStateException::class.java) { gservices("k", noResolver) }
        assertEquals("ContentResolver needed with GservicesDelegateSupplier.init()", e.message)
        // With the real context but no provider registered, the lookup gives null rather than
        // throwing.
        assertNull(gservices("k"))
        // The null cursor cached nothing, so a provider's answer now gets through.
        Robolectric.setupContentProvider(GservicesProvider::class.java, F1_2.a.authority)
        GservicesProvider.values["k"] = "v"
        assertEquals("v", gservices("k"))
    }

    @Test
    fun appChoiceIsAppliedAndTheViewHidden() {
        val activity = Robolectric.buildActivity(AppChooserActivity::class.java).setup().get()
        activity.pick.chosenApp = r6.ChosenApp("com.example.app")
        activity.pick.highlight("highlighted")
        val chooser = k.AppChooser(activity)
        chooser.pendingChoice = "pending"
        val view = View(activity)
        // Afterwards the view must be GONE, the state CHOSEN, the chosen app, highlight and
        // pending choice cleared, and the activity finishing.
        c_2(13, view, chooser, false).onChoiceMade()
        assertEquals(View.GONE, view.visibility)
        assertEquals(f6.ChoiceState.CHOSEN, activity.pick.choiceState)
        assertEquals(listOf(null, null, null), listOf(activity.pick.chosenApp, activity.pick.highlighted, chooser.pendingChoice))
        // The chosen package must still reach the result intent although chosenApp is cleared, so
        // the intent has to be set before that state is reset.
        assertEquals("com.example.app", shadowOf(activity).resultIntent.`package`)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun providersBuildNewPartsEachCall() {
        val factory = O0.CreationContextFactory()
        val registries = c_2(8, P.ContextHolder(app), O0.Provider { factory }, false)
        val registry = registries.get() as O0.MetadataBackendRegistry
        assertEquals(listOf(app, factory), listOf(registry.applicationContext, registry.creationContextFactory))
        // A second get must build a new registry, not hand back the first.
        assertNotSame(registry, registries.get())
        val schema = U0.SchemaManager()
        val names = R5.PackageNameProvider()
        val store = c_2(7, O0.Provider { schema }, names, false).get() as U0.SQLiteEventStore
        // The store must receive the schema from its provider, the package name provider as given,
        // the default config, and a factory whose a equals 10.
        assertEquals(listOf(schema, names, U0.EventStoreConfig.DEFAULT, 10), listOf(store.schemaManager, store.packageName, store.config, store.factory.a))
    }

    @Test
    fun telephonyEventsAreLoggedAtClockTime() {
        val logger = D6.EventRecorder()
        // The clock is fixed at 42, so both events must carry 42, showing their time comes from
        // this clock.
        val events = c_2(15, logger, object : Q4.SdkClock() { override fun currentTimeMillis() = 42L }, false)
        events.logDisplayInfo("display", TelephonyDisplayInfo(13, 5))
        // The four values map in order to STATE, NR_BEARER, NR_STATE and NR_FREQUENCY_RANGE, with
        // NR_STATUS present but null.
        events.logServiceState("state", D4.NrServiceState(0, 1, 3, 2))
        val (display, state) = logger.events
        assertEquals(listOf("display", 42L, "state", 42L), listOf(display.name, display.time, state.name, state.time))
        assertEquals(listOf("NETWORK_TYPE" to 13, "OVERRIDE_NETWORK_TYPE" to 5), display.attributes.map { it!!.name to it.value })
        assertEquals(
            listOf("STATE" to 0, "NR_STATUS" to null, "NR_BEARER" to 1, "NR_STATE" to 3, "NR_FREQUENCY_RANGE" to 2),
            state.attributes.map { it!!.name to it.value })
    }

    @Test
    fun finishedTaskLeavesPendingMapAndScopeDefinesReadOnlyName() {
        val task = w2.TaskCompletionSource()
        val pending = KeyValueRepository(null, null)
        pending.r = hashMapOf<Any?, Any?>(task to 1, "other" to 2)
        // Completing with any Task must remove the entry keyed by this source and leave the other
        // keys.
        c_2(16, task, pending, false).onComplete(w2.Task())
        assertEquals(setOf("other"), (pending.r as Map<*, *>).keys)
        val scope = B1.f()
        val value = object : com.google.android.gms.internal.measurement.o_2 {}
        // The returned child must hold x bound to value while scope itself gains no x, and
        // assigning x again in the child must throw.
        val child = c_2(17, scope, "x", false).o(value)
        assertSame(value, child.values["x"])
        assertFalse("x" in scope.values)
        assertThrows(IllegalStateException::class.java) { child.assign("x", value) }
    }

    /**
     * A getter, so the path is looked up from the current app on every access.
     */
    private val oldFile get() = app.getDatabasePath("sdk-legacy-database")

    /**
     * Creates a version 1 database holding one key_value row and, unless told otherwise, a task
     * table with core at 5; leaving out the task table is how the second start-up test makes the
     * migration hit an SQL error.
     */
    private fun oldDatabase(withTasks: Boolean = true) {
        oldFile.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(oldFile, null).use {
            it.version = 1
            it.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)")
            it.execSQL("INSERT INTO key_value VALUES ('DEVICE_ID_TIME', '1_abc')")
            if (withTasks) it.execSQL("CREATE TABLE task (name TEXT, time INTEGER)")
            if (withTasks) it.execSQL("INSERT INTO task VALUES ('core', 5)")
        }
    }

    /**
     * The ids are committed synchronously so start-up reads them on its first run.
     */
    private fun locator() = g4.SdkServiceLocator(app).also { it.preferences().edit().putString("sdk_id", "12").putString("sdk_ids", "12,14").commit() }

    @Test
    fun startUpMigratesTheOldDatabaseOnce() {
        val locator = locator()
        oldDatabase()
        c_2(locator).run()
        // Worked numbers: current 12 with list 12,14 becomes current 16 with list 14.
        assertEquals(listOf("16", listOf("14")), listOf(locator.sdkInSdkPreferenceRepository().currentSdkId(), locator.sdkInSdkPreferenceRepository().sdkIds()))
        assertEquals(listOf("core" to 5L), locator.taskRepository().all().map { it.name to it.time })
        assertEquals("1_abc", locator.keyValueRepository().getString("DEVICE_ID_TIME", null))
        assertTrue(locator.keyValueRepository().getBoolean("is_legacy_migration_done"))
        // After a migration the old file is gone and back holds -1.
        assertFalse(oldFile.exists())
        assertEquals("-1", locator.keyValueRepository().getString("back", null))
        // Second run: the done flag is already set, so the recreated database is neither read nor
        // deleted and the newer DEVICE_ID_TIME is kept.
        oldDatabase()
        locator.keyValueRepository().putString("DEVICE_ID_TIME", "kept")
        c_2(locator).run()
        assertEquals("kept", locator.keyValueRepository().getString("DEVICE_ID_TIME", null))
        assertTrue(oldFile.exists())
    }

    @Test
    fun startUpWithoutOldDatabaseMigratesNothingAndAnSqlErrorStillEndsIt() {
        val fresh = locator()
        // With no legacy file, start-up leaves the sdk id at 12 and does not mark the migration
        // done.
        c_2(fresh).run()
        assertEquals("12", fresh.sdkInSdkPreferenceRepository().currentSdkId())
        assertFalse(fresh.keyValueRepository().getBoolean("is_legacy_migration_done"))
        oldDatabase(withTasks = false)
        // The failing migration must still mark itself done and delete the file, yet nothing from
        // key_value reaches the new store.
        c_2(locator()).run()
        // A new locator reads the results back, so they must be stored, not only held by the
        // locator that ran.
        val after = g4.SdkServiceLocator(app)
        assertTrue(after.keyValueRepository().getBoolean("is_legacy_migration_done"))
        assertNull(after.keyValueRepository().getString("DEVICE_ID_TIME", null))
        assertFalse(oldFile.exists())
    }
}
