package timeout

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * A node in the watchdog's queue of timeouts, ordered by time left; the queue hangs off the sentinel [head].
 * The queue is read and changed only under [lock].
 */
open class WatchdogTimeout {
    /** System.nanoTime value at which this node times out. */
    var timeoutAt = 0L
    var next: WatchdogTimeout? = null
    /** 2 once timed out. */
    var state = 0
    /** System.nanoTime value of the deadline, used when one is given. */
    var deadline = 0L

    fun deadlineNanoTime() = deadline

    /** Called on the watchdog thread once this node is due. */
    open fun timedOut() {}

    companion object {
        val lock = ReentrantLock()
        val condition: Condition = lock.newCondition()
        var head: WatchdogTimeout? = null
        /** How long the watchdog waits on an empty queue before it stops. */
        val idleTimeoutMillis = 1000L
        val idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)
    }
}
