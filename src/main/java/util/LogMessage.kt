package util

import android.util.Log

/** Logs [message] under this string as the tag. */
fun String.logMessage(message: String) {
    Log.i(this, message)
}
