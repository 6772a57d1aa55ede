package dispatch

/** The threads app work runs on; [kind] picks the set. */
class AppDispatchers(val kind: Int)
