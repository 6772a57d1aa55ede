package crash

import android.util.Log

/** Records non-fatal errors; the last one is kept in [lastError]. */
class CrashReporter {
    companion object {
        @JvmField
        @Volatile
        var lastError: Throwable? = null

        @JvmStatic
        fun report(e: Throwable) {
            lastError = e
            Log.w("CrashReporter", "Non-fatal error", e)
        }
    }
}
