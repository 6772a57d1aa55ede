package D4

/** A service state's fields: [a] the state, [b] NR bearer, [c] NR state, [d] NR frequency range. */
class c_2(@JvmField val a: Int?, @JvmField val b: Int?, @JvmField val c: Int?, @JvmField val d: Int?)

typealias e_2 = model.ConnectionInfo
