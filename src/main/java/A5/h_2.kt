package A5

import android.net.TrafficStats

object h_2 {
    /** The current thread's traffic-stats tag. */
    @JvmStatic
    fun b(): Int = TrafficStats.getThreadStatsTag()
}
