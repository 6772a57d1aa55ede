package networktype

import location.LocationProvider
import locationrepo.LocationRepository
import monitoring.ConnectionMonitor
import networkdata.NetworkTypeResolver
import networkdata.NetworkTypeStore
import phonestate.PhoneStateProvider
import sdkconfig.RequestTypeMapper

/** Screen state for the network-type view, built from what the scope resolves. */
class NetworkTypeViewModel(
    val locationProvider: LocationProvider,
    val locationRepository: LocationRepository,
    val networkTypeStore: NetworkTypeStore,
    val selectedNetworkTypeMapper: RequestTypeMapper,
    val networkTypeMapper: RequestTypeMapper,
    val networkTypeResolver: NetworkTypeResolver,
    val phoneStateProvider: PhoneStateProvider,
    val connectionMonitor: ConnectionMonitor,
)
