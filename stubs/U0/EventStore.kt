// Stand-ins for datatransport's SQLiteEventStore, EventStoreConfig and SchemaManager.
package U0

class SQLiteEventStore(
    @JvmField val factory: N3.f, @JvmField val clock: datetime.DateTimeRepository, @JvmField val config: EventStoreConfig,
    @JvmField val schemaManager: SchemaManager, @JvmField val packageName: R5.PackageNameProvider
)

class EventStoreConfig(@JvmField val maxStorageBytes: Long) {
    companion object {
        /**
         * Datatransport's default also limits batch size and event age.
         */
        @JvmField
        val DEFAULT = EventStoreConfig(10L * 1024 * 1024)
    }
}

class SchemaManager
