package j3

import config.GeneralSettings

object ConfigDefaults {
    /** The default measurement settings. */
    @JvmStatic
    fun measurement() = D5.MeasurementConfig(GeneralSettings(0, "nrState"))
}

/** The scheduler's config. */
class SchedulerConfig
