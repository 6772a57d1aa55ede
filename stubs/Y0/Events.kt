// Stand-ins for ExoPlayer's posted media events (LoadEvent: load started, completed or canceled;
// DrmKeysEvent: DRM keys loaded, restored or removed; MediaLoadDataEvent: upstream discarded or
// downstream format changed) and its MediaSourceHolder.
package Y0

import B1.LoadEventInfo
import B1.MediaLoadData
import B1.MediaPeriodId
import B1.MediaSourceEventListener
import B1.target
import android.util.Pair
import d1.DrmSessionEventListener

class LoadEvent(
    private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val info: LoadEventInfo,
    private val load: MediaLoadData, private val kind: Int
) : Runnable {
    override fun run() {
        val to = target(from) as MediaSourceEventListener
        when (kind) {
            0 -> to.onLoadStarted(at.first, at.second, info, load)
            1 -> to.onLoadCompleted(at.first, at.second, info, load)
            else -> to.onLoadCanceled(at.first, at.second, info, load)
        }
    }
}

class DrmKeysEvent(private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val kind: Int) : Runnable {
    override fun run() {
        val to = target(from) as DrmSessionEventListener
        when (kind) {
            0 -> to.onDrmKeysLoaded(at.first, at.second)
            1 -> to.onDrmKeysRestored(at.first, at.second)
            else -> to.onDrmKeysRemoved(at.first, at.second)
        }
    }
}

class MediaLoadDataEvent(
    private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val load: MediaLoadData, private val kind: Int
) : Runnable {
    override fun run() {
        val to = target(from) as MediaSourceEventListener
        if (kind == 0) to.onUpstreamDiscarded(at.first, at.second, load) else to.onDownstreamFormatChanged(at.first, at.second, load)
    }
}

/** A child source: its uid, its active period ids and its first window index. */
class MediaSourceHolder(@JvmField val uid: Any?, @JvmField val firstWindowIndex: Int) {
    @JvmField
    val activeMediaPeriodIds = ArrayList<Any?>()
}
