package b5

/** A task-run record: [b] the task name, [a] when it ran, [c] when it was recorded. */
class r_2(@JvmField val b: String, @JvmField val a: Long, @JvmField val c: Long)
