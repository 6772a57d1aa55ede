package formatting

import android.os.Build

object UserAgentFormatter {
    /** The HTTP user agent for SDK version [config], e.g. "SpeedTestSdk/1.0 (Android 15)". */
    fun format(config: String): String = "SpeedTestSdk/$config (Android ${Build.VERSION.RELEASE})"
}
