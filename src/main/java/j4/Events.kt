package j4

typealias d_2 = events.EventAttribute
typealias e_2 = events.Event
