package r6

/** A chosen app. */
class ChosenApp(@JvmField val packageName: String)
