package com.google.android.gms.internal.measurement

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import flow.ItemCollector
import flow.ItemSource

/**
 * The SDK's key-value repository: string values by key, in insertion order, kept in the
 * `key_value` table of [database] or, when it is null, in memory (`O1_2(null, null)`).
 * Other roles use only its slots: [c] a Context (Gservices lookups) or the write lock, [r] a
 * pending-task map. The second argument (the old SDK's preferences) is not read here.
 */
class O1_2(private val database: J4.m_2?, preferences: Any?) : ItemSource {
    @JvmField
    var c: Any? = u5.a_2()

    @JvmField
    var r: Any? = null

    private val memory = LinkedHashMap<String, String?>()

    /** Every key and value, oldest first. */
    fun a(): Map<String, String?> {
        val db = database?.a?.readableDatabase ?: return LinkedHashMap(memory)
        val all = LinkedHashMap<String, String?>()
        db.rawQuery("SELECT key, value FROM key_value ORDER BY rowid", null).use {
            while (it.moveToNext()) all[it.getString(0)] = it.getString(1)
        }
        return all
    }

    /** The value stored under [key] (null when a null was stored), or [default] when none is. */
    fun B(key: String, default: String?): String? {
        val db = database?.a?.readableDatabase ?: return if (memory.containsKey(key)) memory[key] else default
        db.rawQuery("SELECT value FROM key_value WHERE key = ?", arrayOf(key)).use {
            return if (it.moveToFirst()) it.getString(0) else default
        }
    }

    fun J(key: String, value: String?) {
        val db = database?.a?.writableDatabase
        if (db == null) {
            memory[key] = value
            return
        }
        val row = ContentValues()
        row.put("key", key)
        row.put("value", value)
        db.insertWithOnConflict("key_value", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun I(value: Long, key: String) = J(key, value.toString())

    fun u(key: String): Boolean = B(key, null).toBoolean()

    override suspend fun collect(collector: ItemCollector) {
        for (value in a().values) collector.emit(value)
    }
}
