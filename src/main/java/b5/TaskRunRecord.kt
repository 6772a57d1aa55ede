package b5

/** A task-run record: [b] the task name, [a] when it ran, [c] when it was recorded. */
class TaskRunRecord(@JvmField val name: String, @JvmField val ranAt: Long, @JvmField val recordedAt: Long)
