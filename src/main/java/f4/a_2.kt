package f4

import android.content.Context

/** Holds the application context the SDK runs in. */
object a_2 {
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    fun a(context: Context) {
        this.context = context.applicationContext
    }
}
