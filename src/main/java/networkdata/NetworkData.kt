package networkdata

import android.app.Application
import okhttp3.OkHttpClient
import request.ResponseParser

/** Resolves the network type over HTTP with [client], reading the answers with [parser]. */
class NetworkTypeResolver(val client: OkHttpClient, val parser: ResponseParser)

class NetworkTypeProvider(val app: Application)

/** Keeps the network type last seen. */
class NetworkTypeStore
