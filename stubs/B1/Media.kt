// Stand-ins for ExoPlayer's media-source event types: MediaSourceEventListener, MediaPeriodId,
// LoadEventInfo, MediaLoadData and the posted events LoadErrorEvent and DrmSessionManagerErrorEvent.
package B1

import android.util.Pair
import java.io.IOException

interface MediaSourceEventListener {
    fun onUpstreamDiscarded(index: Int, key: MediaPeriodId?, mediaLoad: MediaLoadData)
    fun onDownstreamFormatChanged(index: Int, key: MediaPeriodId?, mediaLoad: MediaLoadData)
    fun onLoadStarted(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData)
    fun onLoadCompleted(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData)
    fun onLoadCanceled(index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData)
    fun onLoadError(
        index: Int, key: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoad: MediaLoadData, e: IOException, canceled: Boolean
    )
}

class MediaPeriodId(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long) {
    /**
     * ExoPlayer's version returns the same id when the uid is unchanged and keeps ad indexes; this
     * stub always builds a new id.
     */
    fun copyWithPeriodUid(newUid: Any?) = MediaPeriodId(newUid, windowSequenceNumber)
}

/**
 * Empty here, whereas ExoPlayer's LoadEventInfo carries the load's DataSpec, URI and timings.
 */
class LoadEventInfo

class MediaLoadData

/** The owner's listener of a forwarding listener (whose secondary is a V2.MediaSourceList). */
internal fun target(listener: Any): Any? =
    ((listener as io.sentry.internal.debugmeta.c_2).secondary as V2.MediaSourceList).eventListener

class LoadErrorEvent(
    private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val info: LoadEventInfo,
    private val load: MediaLoadData, private val e: IOException, private val canceled: Boolean, kind: Int
) : Runnable {
    override fun run() =
        (target(from) as MediaSourceEventListener).onLoadError(at.first, at.second, info, load, e, canceled)
}

class DrmSessionManagerErrorEvent(
    private val from: Any, private val at: Pair<Int, MediaPeriodId?>, private val e: Exception, kind: Int
) : Runnable {
    override fun run() = (target(from) as d1.DrmSessionEventListener).onDrmSessionManagerError(at.first, at.second, e)
}
