package B4

import android.content.SharedPreferences
import android.util.Log

/** Reports errors, and keeps the SDK ids: the current one and the known ones (comma-separated). */
class SdkInSdkPreferenceRepository(private val preferences: SharedPreferences) {
    fun currentSdkId(): String? = preferences.getString("sdk_id", null)

    fun sdkIds(): Iterable<*>? = preferences.getString("sdk_ids", null)?.split(",")

    fun setCurrentSdkId(id: String) = preferences.edit().putString("sdk_id", id).apply()

    fun setSdkIds(csv: String) = preferences.edit().putString("sdk_ids", csv).apply()

    companion object {
        @JvmStatic
        fun report(error: Throwable, where: String) {
            Log.e("CrashReporter", where, error)
        }
    }
}
