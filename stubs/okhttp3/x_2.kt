// Stands in for okhttp's OkHttpClient (renamed); hands on to the real okhttp3.OkHttpClient built from the builder.
package okhttp3

import java.util.concurrent.TimeUnit

class x_2(builder: w_2) {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(builder.u.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(builder.t.toLong(), TimeUnit.MILLISECONDS)
        .cache(builder.i?.cache)
        .build()
}
