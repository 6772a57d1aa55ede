package D5

import config.Config
import config.GeneralSettings
import config.Settings

/** The SDK config: its ids, the measurement settings and the task schedule. */
class RemoteConfig(
    @JvmField val lastModifiedAt: String, @JvmField val metaId: Int, @JvmField val configId: Int,
    @JvmField val configHash: String, @JvmField val cohortId: String, @JvmField val measurement: MeasurementConfig,
    @JvmField val schedule: TaskSchedule
) : Config {
    override val settings: Settings get() = measurement
}

/** A config that could not be read. */
class ConfigFailure(@JvmField val error: Exception) : j2.ConfigResult()

/** A config read. */
class ConfigSuccess(@JvmField val config: RemoteConfig) : j2.ConfigResult()

/** The measurement settings. */
class MeasurementConfig(override val general: GeneralSettings) : Settings

/** The task schedule: its settings, its tasks (of TaskConfig) and whether it may run. */
class TaskSchedule(@JvmField val settings: ScheduleSettings, @JvmField val tasks: List<*>, @JvmField val canRun: Boolean)

/** The schedule's settings. */
class ScheduleSettings

/** A scheduled task. */
class TaskConfig(@JvmField val name: String)

object Tasks {
    @JvmField
    val NONE: List<*> = emptyList<Any?>()
}
