package events

/** A timestamped event with its named fields. */
class Event(val name: String?, val attributes: Array<out EventAttribute?>, val time: Long, val flags: Int)
