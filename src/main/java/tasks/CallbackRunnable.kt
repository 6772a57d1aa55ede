package tasks

import android.graphics.Typeface
import fontrequest.FontCallback

/** Hands [value] to [target] when run; kind 4 delivers a retrieved typeface to a FontCallback. */
class CallbackRunnable(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        if (kind == 4) {
            (target as FontCallback).onTypefaceRetrieved(value as Typeface?)
        }
    }
}
