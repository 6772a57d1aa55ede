package C5

import config.GeneralSettings
import org.json.JSONObject

/** Reads the measurement settings of a config JSON; missing values keep those of the default. */
class b_2 {
    fun f(json: JSONObject, default: D5.B_2, flag: Boolean): D5.B_2 {
        val general = json.optJSONObject("general") ?: return default
        val base = default.general
        return D5.B_2(
            GeneralSettings(
                general.optInt("thread_handler_mode", base.threadHandlerMode),
                general.optString("service_state_key", base.serviceStateKey)
            )
        )
    }
}

/** Maps the UDP test's config items. */
class d_2
