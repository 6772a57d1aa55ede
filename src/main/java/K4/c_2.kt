package K4

import android.database.Cursor

/** Maps task rows (name, time) to tasks. */
class c_2(private val locator: g4.c_2) {
    fun a(row: Cursor) = K5.TaskRun(row.getString(row.getColumnIndexOrThrow("name")), row.getLong(row.getColumnIndexOrThrow("time")))
}
