package jobs

import fontrequest.FontCallback

/** Reports [status] to [callback] when run; kind 1 reports it as a failed font request. */
class StatusRunnable(private val status: Int, private val kind: Int, private val callback: FontCallback) : Runnable {
    override fun run() {
        if (kind == 1) {
            callback.onTypefaceRequestFailed(status)
        }
    }
}
