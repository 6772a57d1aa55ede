package q5

import android.content.Context

/** Starts the SDK with an API key. */
object g_2 {
    @JvmStatic
    var apiKey: String? = null

    @JvmStatic
    fun j0(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }
}
