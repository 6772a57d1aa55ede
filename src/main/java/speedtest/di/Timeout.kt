package speedtest.di

/** A timeout value, in seconds. */
data class Timeout(val value: Int)
