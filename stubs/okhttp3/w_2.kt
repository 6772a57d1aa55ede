// Stands in for okhttp's OkHttpClient.Builder (renamed): the timeouts in ms and the cache the client is built with.
package okhttp3

class w_2 {
    var u: Int = 0
    var t: Int = 0
    var i: g_2? = null
}
