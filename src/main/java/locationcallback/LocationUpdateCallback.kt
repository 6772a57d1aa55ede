/*
 * A fun interface, so a lambda can receive each Location.
 */
package locationcallback

import android.location.Location

/** Receives location updates. */
fun interface LocationUpdateCallback {
    fun onLocation(location: Location)
}
