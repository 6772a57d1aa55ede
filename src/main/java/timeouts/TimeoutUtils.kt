package timeouts

import java.util.concurrent.TimeUnit

/** The app's fixed network timeout, handed out in milliseconds. */
object TimeoutUtils {
    private const val TIMEOUT = 10L

    /** [TIMEOUT] counted in [unit], as milliseconds. */
    fun durationMillis(unit: TimeUnit): Long = unit.toMillis(TIMEOUT)
}
