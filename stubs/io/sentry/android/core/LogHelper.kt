// Stand-in for the SDK's static logging helper; writes to android.util.Log.
package io.sentry.android.core

import android.util.Log

object LogHelper {
    @JvmStatic
    fun debug(tag: String, msg: String, tr: Throwable?) {
        Log.d(tag, msg, tr)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
