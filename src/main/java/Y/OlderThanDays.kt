package Y

/** Picks the task-run records (b5.TaskRunRecord) of runs more than [days] days old. */
class OlderThanDays(owner: io.sentry.internal.debugmeta.c_2, private val days: Int) : (Any?) -> Boolean {
    override fun invoke(record: Any?): Boolean =
        (record as b5.TaskRunRecord).ranAt < System.currentTimeMillis() - days * 86_400_000L
}
