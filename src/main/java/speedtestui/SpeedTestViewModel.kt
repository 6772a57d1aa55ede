package speedtestui

import cellinfo.CellInfoProvider
import connection.ConnectionStatusSource
import location.LocationProvider
import locationrepo.LocationRepository
import phonestate.PhoneStateProvider

/** Screen state for the speed-test view, built from what the scope resolves. */
class SpeedTestViewModel(
    val locationProvider: LocationProvider,
    val locationRepository: LocationRepository,
    val phoneStateProvider: PhoneStateProvider,
    val cellInfoProvider: CellInfoProvider,
    val connectionStatusSource: ConnectionStatusSource,
)
