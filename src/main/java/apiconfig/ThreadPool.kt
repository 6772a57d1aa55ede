package apiconfig

import android.os.Bundle

/** The options a client gets by default: none. */
object ThreadPoolDefaults {
    val options: Bundle = Bundle.EMPTY
}

/** The settings a client gets by default: none. */
object ThreadPoolSettings {
    val settings: Bundle = Bundle.EMPTY
}
