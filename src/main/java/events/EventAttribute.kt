package events

/** One named field of a logged event. */
class EventAttribute(val value: Any?, val name: String)
