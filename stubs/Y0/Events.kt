// Stand-ins for ExoPlayer's posted media events (h0_2 load started/completed/canceled,
// i0_2 DRM keys loaded/restored/removed, j0_2 upstream discarded/downstream format changed)
// and MediaSourceHolder (l0_2).
package Y0

import B1.E_2
import B1.m_2
import B1.r_2
import B1.target
import B1.w_2
import android.util.Pair
import d1.o_2

class h0_2(
    private val from: Any, private val at: Pair<Int, w_2?>, private val info: m_2, private val load: r_2,
    private val kind: Int
) : Runnable {
    override fun run() {
        val to = target(from) as E_2
        when (kind) {
            0 -> to.l(at.first, at.second, info, load)
            1 -> to.H(at.first, at.second, info, load)
            else -> to.h(at.first, at.second, info, load)
        }
    }
}

class i0_2(private val from: Any, private val at: Pair<Int, w_2?>, private val kind: Int) : Runnable {
    override fun run() {
        val to = target(from) as o_2
        when (kind) {
            0 -> to.e(at.first, at.second)
            1 -> to.A(at.first, at.second)
            else -> to.x(at.first, at.second)
        }
    }
}

class j0_2(private val from: Any, private val at: Pair<Int, w_2?>, private val load: r_2, private val kind: Int) :
    Runnable {
    override fun run() {
        val to = target(from) as E_2
        if (kind == 0) to.c(at.first, at.second, load) else to.f(at.first, at.second, load)
    }
}

/** A child source: [b] its uid, [c] its active period ids, [d] its first window index. */
class l0_2(@JvmField val b: Any?, @JvmField val d: Int) {
    @JvmField
    val c = ArrayList<Any?>()
}
