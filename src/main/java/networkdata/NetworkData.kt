package networkdata

import android.app.Application
import okhttp3.x_2
import request.ResponseParser

/** Resolves the network type over HTTP with [client], reading the answers with [parser]. */
class NetworkTypeResolver(val client: x_2, val parser: ResponseParser)

class NetworkTypeProvider(val app: Application)

/** Keeps the network type last seen. */
class NetworkTypeStore
