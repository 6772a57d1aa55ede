// Stand-ins for datatransport's SQLiteEventStore (i_2), EventStoreConfig (a_2) and SchemaManager (k_2).
package U0

class i_2(
    @JvmField val a: N3.f, @JvmField val b: datetime.DateTimeRepository, @JvmField val c: a_2,
    @JvmField val d: k_2, @JvmField val e: R5.a_2
)

class a_2(@JvmField val maxStorageBytes: Long) {
    companion object {
        @JvmField
        val f = a_2(10L * 1024 * 1024)
    }
}

class k_2
