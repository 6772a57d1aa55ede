package X3

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

/** The scheduler's trigger set (j_2), handler (d_2) and job listener (m_2). */
class j_2
class d_2
class m_2

/** The task scheduler with its parts and the shared [listeners] set. */
class o_2(
    @JvmField val config: j3.SchedulerConfig, @JvmField val factory: P3.f, @JvmField val scheduler: j_2,
    @JvmField val handler: d_2, @JvmField val context: Context, @JvmField val listeners: LinkedHashSet<Any?>,
    @JvmField val listener: m_2, @JvmField val executor: ScheduledExecutorService
)
