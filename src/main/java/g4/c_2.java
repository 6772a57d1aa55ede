package g4;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.android.gms.internal.measurement.O1_2;

/** The SDK's service locator: builds each part once, on first use. */
public class c_2 {
    /** The old-database migrator, once built. */
    public B3.d_2 N4;
    public K4.c_2 t;

    private final Context context;
    private final State state = new State();
    private SQLiteOpenHelper current, legacy;
    private O1_2 keyValues;
    private p6.d_2 tasks;
    private B4.a_2 reporter;
    private io.sentry.internal.debugmeta.c_2 configRepository;
    private Updater updater;

    public c_2(Context context) {
        this.context = context;
    }

    public Context c() {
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
        if (current == null) current = new Db(context, "sdk-database");
        return current;
    }

    /** The old SDK's database. */
    public synchronized SQLiteOpenHelper R() {
        if (legacy == null) legacy = new Db(context, "sdk-legacy-database");
        return legacy;
    }

    public synchronized O1_2 O() {
        if (keyValues == null) keyValues = new O1_2(new J4.m_2(database()), null);
        return keyValues;
    }

    /** The config parser. */
    public io.sentry.internal.debugmeta.c_2 l() {
        return new io.sentry.internal.debugmeta.c_2(new C5.MeasurementConfigMapper(), new p6.d_2(null, null, null));
    }

    public synchronized B4.a_2 p() {
        if (reporter == null) reporter = new B4.a_2(r0());
        return reporter;
    }

    public B4.a_2 u0() {
        return p();
    }

    /** The config repository. */
    public synchronized io.sentry.internal.debugmeta.c_2 u() {
        if (configRepository == null) configRepository = new io.sentry.internal.debugmeta.c_2(this);
        return configRepository;
    }

    public io.sentry.internal.debugmeta.c_2 m() {
        return u();
    }

    public synchronized Updater e() {
        if (updater == null) {
            updater = new Updater();
            updater.d = u();
        }
        return updater;
    }

    public SharedPreferences P() {
        return context.getSharedPreferences("sdk_legacy_prefs", 0);
    }

    public SharedPreferences r0() {
        return context.getSharedPreferences("sdk_prefs", 0);
    }

    /** The task repository, which also keeps the API key. */
    public synchronized p6.d_2 H0() {
        if (t == null) t = new K4.c_2(this);
        if (tasks == null) tasks = new p6.d_2(new J4.m_2(database()), t, r0());
        return tasks;
    }

    public p6.d_2 y0() {
        return H0();
    }

    /** Whether the SDK may start ({@code b}, also {@code a()}). */
    public static final class State {
        public boolean b = true;

        public boolean a() {
            return b;
        }
    }

    /** Applies the config repository {@code d}: {@code e()} reloads its stored config. */
    public static final class Updater {
        public Object d;

        public void e() {
            ((io.sentry.internal.debugmeta.c_2) d).initialiseConfig();
        }
    }

    /** An SDK database: key-values and task runs. */
    static final class Db extends SQLiteOpenHelper {
        Db(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE task (name TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
