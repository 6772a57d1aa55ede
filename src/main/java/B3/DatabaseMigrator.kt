package B3

import com.google.android.gms.internal.measurement.KeyValueRepository

/**
 * Moves the old SDK database's data into the current repositories: tasks from the legacy task
 * repository to the current one (both p6.d_2) and key-values from the legacy key-value repository
 * to the current one (both KeyValueRepository). [sdkInSdkPreferenceRepository] holds the SDK ids,
 * [legacyDatabaseHelper] is the old database's SQLiteOpenHelper.
 */
class DatabaseMigrator {
    @JvmField var legacyTaskRepository: Any? = null
    @JvmField var taskRepository: Any? = null
    @JvmField var legacyKeyValueRepository: Any? = null
    @JvmField var keyValueRepository: Any? = null
    @JvmField var sdkInSdkPreferenceRepository: Any? = null
    @JvmField var legacyDatabaseHelper: Any? = null

    fun migrateTasks() {
        val to = taskRepository as p6.d_2
        for (task in (legacyTaskRepository as p6.d_2).all()) to.add(task)
    }

    fun migrateKeyValues() {
        val to = keyValueRepository as KeyValueRepository
        for ((key, value) in (legacyKeyValueRepository as KeyValueRepository).all()) to.putString(key, value)
    }
}
