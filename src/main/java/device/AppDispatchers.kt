package device

import android.os.Build

/** Device-SDK checks for the optional fields of [android.location.Location]. */
class AppDispatchers {
    fun canReadMockProvider(): Boolean = Build.VERSION.SDK_INT >= 18

    fun supportsMslAltitude(): Boolean = Build.VERSION.SDK_INT >= 34

    fun supportsVerticalAccuracy(): Boolean = Build.VERSION.SDK_INT >= 26
}
