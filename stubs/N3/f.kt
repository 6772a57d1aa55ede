// Stand-in for datatransport's clock (built with its tick size).
package N3

class f(@JvmField val a: Int)
