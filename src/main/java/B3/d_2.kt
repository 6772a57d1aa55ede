package B3

import com.google.android.gms.internal.measurement.O1_2

/**
 * Moves the old SDK database's data into the current repositories: tasks from [a] to [b] (both
 * p6.d_2) and key-values from [c] to [d] (both O1_2). [e] holds the SDK ids, [f] is the old
 * database's SQLiteOpenHelper.
 */
class d_2 {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null

    fun G() {
        val to = b as p6.d_2
        for (task in (a as p6.d_2).a()) to.c(task)
    }

    fun H() {
        val to = d as O1_2
        for ((key, value) in (c as O1_2).a()) to.J(key, value)
    }
}
