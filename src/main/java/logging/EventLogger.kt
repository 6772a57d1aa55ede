package logging

import events.Event

/** Sink for logged events. */
interface EventLogger {
    fun log(event: Event)
}
