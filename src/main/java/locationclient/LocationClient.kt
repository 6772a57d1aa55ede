package locationclient

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import locationcallback.LocationUpdateCallback

/**
 * Location client: delivers fixes from the platform [LocationManager]'s [provider] (the client's api).
 * It needs no [options] or [settings].
 */
class LocationClient(context: Context, private val provider: String, options: Bundle, settings: Bundle) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Sends each fix, at most every [LocationRequest.intervalMillis], to [callback] on [looper]. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationUpdateCallback, looper: Looper) {
        manager.requestLocationUpdates(provider, request.intervalMillis, 0f, callback::onLocation, looper)
    }

    companion object {
        val api: String = LocationManager.GPS_PROVIDER
    }
}
