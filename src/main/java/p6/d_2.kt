package p6

import android.content.ContentValues
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * The task repository (table `task` of [repository]'s database, rows mapped by [mapper]), the
 * reader of the task schedule in a config JSON, and the store of the API key ([preferences]).
 */
class d_2(private val repository: J4.m_2?, private val mapper: K4.c_2?, private val preferences: Any?) {
    fun a(): List<K5.f> {
        val tasks = ArrayList<K5.f>()
        repository!!.a.readableDatabase.rawQuery("SELECT name, time FROM task", null).use {
            while (it.moveToNext()) tasks.add(mapper!!.a(it))
        }
        return tasks
    }

    fun c(task: K5.f) {
        val row = ContentValues()
        row.put("name", task.b)
        row.put("time", task.a)
        repository!!.a.writableDatabase.insertOrThrow("task", null, row)
    }

    /** The schedule of [json]'s "tasks" (their "name"s), or [default] when it has none. */
    fun B(json: JSONObject, default: D5.V_2, measurement: D5.B_2, backoff: K5.b_2): D5.V_2 {
        val array = json.optJSONArray("tasks") ?: return default
        val tasks = (0 until array.length()).map { D5.U_2(array.getJSONObject(it).getString("name")) }
        return D5.V_2(default.a, tasks, default.c)
    }

    fun v(): String? = (preferences as SharedPreferences?)?.getString("api_key", null)
}
