package jobs

import android.os.SystemClock
import triggers.Trigger

/** A task that may run once all its [triggers] hold; [refresh] brings its state up to date first. */
open class ScheduledTask(val triggers: List<Trigger>) {
    /** Elapsed-realtime millis of the last [refresh], 0 before the first. */
    var refreshedAt = 0L
        private set

    fun refresh() {
        refreshedAt = SystemClock.elapsedRealtime()
    }
}
