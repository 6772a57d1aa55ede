package r6

/** A chosen app, [a] its package name. */
class a_2(@JvmField val a: String)
