package clock

/** A monotonic clock. */
interface ElapsedClock {
    fun getUptimeMillis(): Long
}
