// Stand-in for ExoPlayer's DrmSessionEventListener.
package d1

import B1.MediaPeriodId

/**
 * Abstract here, whereas ExoPlayer gives these empty default bodies.
 */
interface DrmSessionEventListener {
    fun onDrmKeysRestored(index: Int, key: MediaPeriodId?)
    fun onDrmKeysLoaded(index: Int, key: MediaPeriodId?)
    fun onDrmKeysRemoved(index: Int, key: MediaPeriodId?)
    fun onDrmSessionManagerError(index: Int, key: MediaPeriodId?, e: Exception)
    fun onDrmSessionAcquired(index: Int, key: MediaPeriodId?, state: Int)
}
