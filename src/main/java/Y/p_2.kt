package Y

/** Picks the task-run records (b5.r_2) of runs more than [days] days old. */
class p_2(owner: io.sentry.internal.debugmeta.c_2, private val days: Int) : (Any?) -> Boolean {
    override fun invoke(record: Any?): Boolean =
        (record as b5.r_2).a < System.currentTimeMillis() - days * 86_400_000L
}
