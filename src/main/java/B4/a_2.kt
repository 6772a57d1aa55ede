package B4

import android.content.SharedPreferences
import android.util.Log

/** Reports errors, and keeps the SDK ids: the current one and the known ones (comma-separated). */
class a_2(private val preferences: SharedPreferences) {
    fun x(): String? = preferences.getString("sdk_id", null)

    fun t(): Iterable<*>? = preferences.getString("sdk_ids", null)?.split(",")

    fun N(id: String) = preferences.edit().putString("sdk_id", id).apply()

    fun O(csv: String) = preferences.edit().putString("sdk_ids", csv).apply()

    companion object {
        @JvmStatic
        fun F(error: Throwable, where: String) {
            Log.e("CrashReporter", where, error)
        }
    }
}
