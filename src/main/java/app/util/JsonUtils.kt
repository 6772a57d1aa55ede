package app.util

import config.Setting
import org.json.JSONObject
import speedtest.di.Timeout

object JsonUtils {
    /** Wraps [timeout] as the shared default setting. */
    @JvmStatic
    fun of(timeout: Timeout): Setting = Setting(timeout)

    /** Puts [value] into [json] only when it is not null. */
    fun put(json: JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    fun putString(json: JSONObject, key: String, value: String?) = put(json, key, value)
}
