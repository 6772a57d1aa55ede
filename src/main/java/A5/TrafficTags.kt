package A5

import android.net.TrafficStats

object TrafficTags {
    /** The current thread's traffic-stats tag. */
    @JvmStatic
    fun currentTag(): Int = TrafficStats.getThreadStatsTag()
}
