package platform

import android.os.Build

/** SDK-level feature checks for the running device. */
open class DeviceSdk {
    /** Whether the thread traffic-stats tag can be read and restored (API 14 and up). */
    fun supportsThreadStatsTag(): Boolean = Build.VERSION.SDK_INT >= 14

    /** Whether a ServiceState describes the 5G NR state (API 29 and up). */
    fun supportsNr(): Boolean = Build.VERSION.SDK_INT >= 29
}
