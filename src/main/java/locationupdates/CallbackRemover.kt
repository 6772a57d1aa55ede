/*
 * Declares one method that takes the LocationUpdateCallback to remove.
 */
package locationupdates

import locationcallback.LocationUpdateCallback

interface CallbackRemover {
    fun removeCallback(callback: LocationUpdateCallback)
}
