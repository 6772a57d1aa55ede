package X3

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

/** The task scheduler's parts: the job scheduler, its handler and the job listener. */
class JobScheduler
class SchedulerHandler
class JobListener

/** The task scheduler with its parts and the shared [listeners] set. */
class TaskScheduler(
    @JvmField val config: j3.SchedulerConfig, @JvmField val factory: P3.JobFactory, @JvmField val scheduler: JobScheduler,
    @JvmField val handler: SchedulerHandler, @JvmField val context: Context, @JvmField val listeners: LinkedHashSet<Any?>,
    @JvmField val listener: JobListener, @JvmField val executor: ScheduledExecutorService
)
