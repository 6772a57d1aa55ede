package D5

import config.Config
import config.GeneralSettings
import config.Settings

/** The SDK config: its ids, the measurement settings [f] and the task schedule [g]. */
class g_2(
    @JvmField val a: String, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: String,
    @JvmField val e: String, @JvmField val f: B_2, @JvmField val g: V_2
) : Config {
    override val settings: Settings get() = f
}

/** A config that could not be read. */
class h_2(@JvmField val l: Exception) : j2.g_2()

/** A config read. */
class i_2(@JvmField val l: g_2) : j2.g_2()

/** The measurement settings. */
class B_2(override val general: GeneralSettings) : Settings

/** The task schedule: its settings [a], its tasks [b] (of U_2) and [c] whether it may run. */
class V_2(@JvmField val a: Q_2, @JvmField val b: List<*>, @JvmField val c: Boolean)

/** The schedule's settings. */
class Q_2

/** A scheduled task, [a] its name. */
class U_2(@JvmField val a: String)

object m_2 {
    /** No tasks. */
    @JvmField
    val a: List<*> = emptyList<Any?>()
}
