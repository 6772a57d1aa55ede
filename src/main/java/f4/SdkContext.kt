package f4

import android.content.Context

/** Holds the application context the SDK runs in. */
object SdkContext {
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
