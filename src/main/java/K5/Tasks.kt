package K5

/** A retry backoff: initial and maximum delay and how it grows. */
class Backoff(@JvmField val initialDelay: Long, @JvmField val maxDelay: Long, @JvmField val policy: BackoffPolicy)

enum class BackoffPolicy { a }

/** A task run: its name and when it ran. */
class TaskRun(@JvmField val name: String, @JvmField val time: Long)
