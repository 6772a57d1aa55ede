package p6

import android.content.ContentValues
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * The task repository (table `task` of [repository]'s database, rows mapped by [mapper]), the
 * reader of the task schedule in a config JSON, and the store of the API key ([preferences]).
 */
class d_2(private val repository: J4.DatabaseRepository?, private val mapper: K4.TaskMapper?, private val preferences: Any?) {
    fun all(): List<K5.TaskRun> {
        val tasks = ArrayList<K5.TaskRun>()
        repository!!.helper.readableDatabase.rawQuery("SELECT name, time FROM task", null).use {
            while (it.moveToNext()) tasks.add(mapper!!.fromRow(it))
        }
        return tasks
    }

    fun add(task: K5.TaskRun) {
        val row = ContentValues()
        row.put("name", task.name)
        row.put("time", task.time)
        repository!!.helper.writableDatabase.insertOrThrow("task", null, row)
    }

    /** The schedule of [json]'s "tasks" (their "name"s), or [default] when it has none. */
    fun readSchedule(json: JSONObject, default: D5.TaskSchedule, measurement: D5.MeasurementConfig, backoff: K5.Backoff): D5.TaskSchedule {
        val array = json.optJSONArray("tasks") ?: return default
        val tasks = (0 until array.length()).map { D5.TaskConfig(array.getJSONObject(it).getString("name")) }
        return D5.TaskSchedule(default.settings, tasks, default.canRun)
    }

    fun v(): String? = (preferences as SharedPreferences?)?.getString("api_key", null)
}
