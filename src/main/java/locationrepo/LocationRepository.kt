package locationrepo

import location.LocationProvider
import locationclient.LocationClient

/** Location updates from [client], with [provider] for the last known one. */
class LocationRepository(val client: LocationClient, val provider: LocationProvider)
