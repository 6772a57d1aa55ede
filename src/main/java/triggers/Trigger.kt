package triggers

import jobs.ScheduledTask

/** A condition a scheduled task waits for. */
interface Trigger {
    fun isSatisfiedBy(task: ScheduledTask): Boolean
    fun getKind(): Any?
}
