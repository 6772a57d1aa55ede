package clock

/** Current time in milliseconds. */
interface Clock {
    fun now(): Long
}
