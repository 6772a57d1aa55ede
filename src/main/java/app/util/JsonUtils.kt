package app.util

import config.Setting
import speedtest.di.Timeout

object JsonUtils {
    /** Wraps [timeout] as the shared default setting. */
    @JvmStatic
    fun of(timeout: Timeout): Setting = Setting(timeout)
}
