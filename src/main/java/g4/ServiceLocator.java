/*
 * Creates the SDK's databases, repositories and config objects and hands them out. Most getters
 * are synchronized, create their object on the first call and return the cached one after that.
 * The current and legacy databases are separate files with the same schema. The key-value and task
 * repositories share the current database. configUpdater() links the updater to the cached config
 * repository. configParser() and the two preferences getters build or fetch their result on every
 * call.
 */
package g4;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.android.gms.internal.measurement.KeyValueRepository;

/** The SDK's service locator: builds each part once, on first use. */
public class ServiceLocator {
    /** The old-database migrator, once built. */
    public B3.DatabaseMigrator databaseMigrator;
    /**
     * Stays null until taskRepository() is first called.
     */
    public K4.TaskMapper taskMapper;

    private final Context context;
    /**
     * B() and l0() both return this one instance.
     */
    private final State state = new State();
    private SQLiteOpenHelper current, legacy;
    private KeyValueRepository keyValues;
    private p6.d_2 tasks;
    private B4.SdkInSdkPreferenceRepository reporter;
    private io.sentry.internal.debugmeta.c_2 configRepository;
    private ConfigUpdater updater;

    public ServiceLocator(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    public State B() {
        return state;
    }

    public State l0() {
        return state;
    }

    /** The current database. */
    synchronized SQLiteOpenHelper database() {
        // Synchronization ensures that callers arriving at the same time all get one helper.
        if (current == null) current = new Db(context, "sdk-database");
        return current;
    }

    /** The old SDK's database. */
    public synchronized SQLiteOpenHelper legacyDatabaseHelper() {
        if (legacy == null) legacy = new Db(context, "sdk-legacy-database");
        return legacy;
    }

    public synchronized KeyValueRepository keyValueRepository() {
        // Stores the values in the current database's key_value table. The preferences argument is
        // null.
        if (keyValues == null) keyValues = new KeyValueRepository(new J4.DatabaseRepository(database()), null);
        return keyValues;
    }

    /** The config parser. */
    public io.sentry.internal.debugmeta.c_2 configParser() {
        // Not cached, so each call returns a new parser.
        return new io.sentry.internal.debugmeta.c_2(new C5.MeasurementConfigMapper(), new p6.d_2(null, null, null));
    }

    public synchronized B4.SdkInSdkPreferenceRepository crashReporter() {
        // The same instance also serves sdkInSdkPreferenceRepository(), backed by "sdk_prefs".
        if (reporter == null) reporter = new B4.SdkInSdkPreferenceRepository(preferences());
        return reporter;
    }

    public B4.SdkInSdkPreferenceRepository sdkInSdkPreferenceRepository() {
        return crashReporter();
    }

    /** The config repository. */
    public synchronized io.sentry.internal.debugmeta.c_2 configRepository() {
        // Receives the locator itself, so it can fetch the other parts it needs.
        if (configRepository == null) configRepository = new io.sentry.internal.debugmeta.c_2(this);
        return configRepository;
    }

    public io.sentry.internal.debugmeta.c_2 configLoader() {
        return configRepository();
    }

    public synchronized ConfigUpdater configUpdater() {
        if (updater == null) {
            updater = new ConfigUpdater();
            // The repository is set before the updater is returned, so reload() finds it in place.
            updater.repository = configRepository();
        }
        return updater;
    }

    public SharedPreferences legacyPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("sdk_legacy_prefs", 0);
    }

    public SharedPreferences preferences() {
        return context.getSharedPreferences("sdk_prefs", 0);
    }

    /** The task repository, which also keeps the API key. */
    public synchronized p6.d_2 taskRepository() {
        // The mapper has to exist before the repository is built, because the repository is given
        // it.
        if (taskMapper == null) taskMapper = new K4.TaskMapper(this);
        if (tasks == null) tasks = new p6.d_2(new J4.DatabaseRepository(database()), taskMapper, preferences());
        return tasks;
    }

    public p6.d_2 y0() {
        return taskRepository();
    }

    /** Whether the SDK may start ({@code b}, also {@code a()}). */
    public static final class State {
        /**
         * Starts as true.
         */
        public boolean b = true;

        public boolean a() {
            return b;
        }
    }

    /** Applies the config {@code repository}: {@code reload()} reloads its stored config. */
    public static final class ConfigUpdater {
        public Object repository;

        /**
         * Needs repository to hold the config repository; configUpdater() sets that.
         */
        public void reload() {
            ((io.sentry.internal.debugmeta.c_2) repository).initialiseConfig();
        }
    }

    /** An SDK database: key-values and task runs. */
    static final class Db extends SQLiteOpenHelper {
        Db(Context context, String name) {
            // Schema version 1, with no cursor factory.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Making key the primary key lets KeyValueRepository.putString replace an existing row
            // through CONFLICT_REPLACE.
            db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)");
            // This table has no key, so several rows can share a name.
            db.execSQL("CREATE TABLE task (name TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
