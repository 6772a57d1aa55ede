package crash

import android.util.Log

/** Records non-fatal errors in the log. */
class CrashReporter {
    companion object {
        @JvmStatic
        fun report(e: Throwable) {
            Log.w("CrashReporter", "Non-fatal error", e)
        }
    }
}
