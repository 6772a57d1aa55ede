// Stands in for Google Play services' LocationRequest: the settings of a location-update request.
package com.google.android.gms.location

class LocationRequest(val intervalMillis: Long)
