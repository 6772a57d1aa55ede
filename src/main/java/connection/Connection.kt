package connection

import httpclient.HttpClientProvider

/** A source of connectivity status; the empty one has no HTTP client. */
open class ConnectionStatusSource(val httpClientProvider: HttpClientProvider?)

class EmptyConnectionStatusSource : ConnectionStatusSource(null)

/** A device or connection event. */
class DeviceEvent

interface ConnectionStatusSourceFactory {
    fun newInstance(id: Int, type: Int): ConnectionStatusSource
}
