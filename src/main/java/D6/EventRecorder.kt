package D6

import events.Event
import logging.EventLogger

/** Logs the SDK's events into [events]. */
class EventRecorder : EventLogger {
    @JvmField
    val events = ArrayList<Event>()

    fun record(event: Event) {
        events.add(event)
    }

    override fun log(event: Event) = record(event)
}
