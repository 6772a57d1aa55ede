// Stand-ins for ExoPlayer's HandlerWrapper (A_2), Assertions (a_2), Util's binary search (E_2)
// and the posted DRM session-acquired event (i_2).
package S1

import B1.target
import B1.w_2
import android.os.Handler
import android.util.Pair
import d1.o_2

class A_2(private val handler: Handler) {
    fun c(runnable: Runnable): Boolean = handler.post(runnable)
}

object a_2 {
    @JvmStatic
    fun f(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}

object E_2 {
    /** Index of the last element not above [value] (in a list sorted ascending), or -1. */
    @JvmStatic
    fun d(list: List<*>, value: Long, flag: Boolean): Int {
        var low = 0
        var high = list.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            if ((list[mid] as Long) <= value) low = mid + 1 else high = mid - 1
        }
        return high
    }
}

class i_2(private val from: Any, private val at: Pair<Int, w_2?>, private val state: Int, kind: Int) : Runnable {
    override fun run() = (target(from) as o_2).K(at.first, at.second, state)
}
