package D6

import events.Event
import logging.EventLogger

/** Logs the SDK's events into [a]. */
class d_2 : EventLogger {
    @JvmField
    val a = ArrayList<j4.e_2>()

    fun j(event: j4.e_2) {
        a.add(event)
    }

    override fun log(event: Event) = j(event)
}
