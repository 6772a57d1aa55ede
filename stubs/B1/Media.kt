// Stand-ins for ExoPlayer's media-source event types: MediaSourceEventListener (E_2),
// MediaPeriodId (w_2), LoadEventInfo (m_2), MediaLoadData (r_2) and the posted error events
// (z_2 load error, B_2 DRM manager error).
package B1

import android.util.Pair
import java.io.IOException

interface E_2 {
    fun c(index: Int, key: w_2?, mediaLoad: r_2)
    fun f(index: Int, key: w_2?, mediaLoad: r_2)
    fun l(index: Int, key: w_2?, loadInfo: m_2, mediaLoad: r_2)
    fun H(index: Int, key: w_2?, loadInfo: m_2, mediaLoad: r_2)
    fun h(index: Int, key: w_2?, loadInfo: m_2, mediaLoad: r_2)
    fun j(index: Int, key: w_2?, loadInfo: m_2, mediaLoad: r_2, e: IOException, canceled: Boolean)
}

/** A period id: [a] the period uid, [d] the window sequence number. */
class w_2(@JvmField val a: Any?, @JvmField val d: Long) {
    fun b(newUid: Any?) = w_2(newUid, d)
}

class m_2

class r_2

/** The owner's listener of a forwarding listener (whose secondary is a V2.l_2). */
internal fun target(listener: Any): Any? = ((listener as io.sentry.internal.debugmeta.c_2).secondary as V2.l_2).k

class z_2(
    private val from: Any, private val at: Pair<Int, w_2?>, private val info: m_2, private val load: r_2,
    private val e: IOException, private val canceled: Boolean, kind: Int
) : Runnable {
    override fun run() = (target(from) as E_2).j(at.first, at.second, info, load, e, canceled)
}

class B_2(private val from: Any, private val at: Pair<Int, w_2?>, private val e: Exception, kind: Int) : Runnable {
    override fun run() = (target(from) as d1.o_2).G(at.first, at.second, e)
}
