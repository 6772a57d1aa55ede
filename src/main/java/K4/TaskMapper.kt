package K4

import android.database.Cursor

/** Maps task rows (name, time) to tasks. */
class TaskMapper(private val locator: g4.ServiceLocator) {
    fun fromRow(row: Cursor) = K5.TaskRun(row.getString(row.getColumnIndexOrThrow("name")), row.getLong(row.getColumnIndexOrThrow("time")))
}
