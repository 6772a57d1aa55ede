package C5

import config.GeneralSettings
import org.json.JSONObject

/** Reads the measurement settings of a config JSON; missing values keep those of the default. */
class MeasurementConfigMapper {
    fun fromJson(json: JSONObject, default: D5.MeasurementConfig, flag: Boolean): D5.MeasurementConfig {
        val general = json.optJSONObject("general") ?: return default
        val base = default.general
        return D5.MeasurementConfig(
            GeneralSettings(
                general.optInt("thread_handler_mode", base.threadHandlerMode),
                general.optString("service_state_key", base.serviceStateKey)
            )
        )
    }
}

/** Maps the UDP test's config items. */
class UdpConfigItemMapper
