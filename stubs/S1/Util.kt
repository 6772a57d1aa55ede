// Stand-ins for ExoPlayer's HandlerWrapper, Assertions, Util's binary search and the posted DRM
// session-acquired event.
package S1

import B1.MediaPeriodId
import B1.target
import android.os.Handler
import android.util.Pair
import d1.DrmSessionEventListener

class HandlerWrapper(private val handler: Handler) {
    fun post(runnable: Runnable): Boolean = handler.post(runnable)
}

object Assertions {
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}

object Util {
    /** Index of the last element not above [value] (in a list sorted ascending), or -1. */
    @JvmStatic
    fun binarySearchFloor(list: List<*>, value: Long, inclusive: Boolean): Int {
        var low = 0
        var high = list.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            if ((list[mid] as Long) <= value) low = mid + 1 else high = mid - 1
        }
        return high
    }
}

class DrmSessionAcquiredEvent(
    private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val state: Int, kind: Int
) : Runnable {
    override fun run() = (target(from) as DrmSessionEventListener).onDrmSessionAcquired(at.first, at.second, state)
}
