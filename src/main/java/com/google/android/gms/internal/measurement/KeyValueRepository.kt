package com.google.android.gms.internal.measurement

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import flow.ItemCollector
import flow.ItemSource

/**
 * The SDK's key-value repository: string values by key, in insertion order, kept in the
 * `key_value` table of [database] or, when it is null, in memory (`KeyValueRepository(null, null)`).
 * Other roles use only its slots: [c] a Context (Gservices lookups) or the write lock, [r] a
 * pending-task map. The second argument (the old SDK's preferences) is not read here.
 */
class KeyValueRepository(private val database: J4.DatabaseRepository?, preferences: Any?) : ItemSource {
    @JvmField
    var c: Any? = u5.WriteLock()

    @JvmField
    var r: Any? = null

    private val memory = LinkedHashMap<String, String?>()

    /** Every key and value, oldest first. */
    fun all(): Map<String, String?> {
        val db = database?.helper?.readableDatabase ?: return LinkedHashMap(memory)
        val all = LinkedHashMap<String, String?>()
        db.rawQuery("SELECT key, value FROM key_value ORDER BY rowid", null).use {
            while (it.moveToNext()) all[it.getString(0)] = it.getString(1)
        }
        return all
    }

    /** The value stored under [key] (null when a null was stored), or [default] when none is. */
    fun getString(key: String, default: String?): String? {
        val db = database?.helper?.readableDatabase ?: return if (memory.containsKey(key)) memory[key] else default
        db.rawQuery("SELECT value FROM key_value WHERE key = ?", arrayOf(key)).use {
            return if (it.moveToFirst()) it.getString(0) else default
        }
    }

    fun putString(key: String, value: String?) {
        val db = database?.helper?.writableDatabase
        if (db == null) {
            memory[key] = value
            return
        }
        val row = ContentValues()
        row.put("key", key)
        row.put("value", value)
        db.insertWithOnConflict("key_value", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun putLong(value: Long, key: String) = putString(key, value.toString())

    fun getBoolean(key: String): Boolean = getString(key, null).toBoolean()

    override suspend fun collect(collector: ItemCollector) {
        for (value in all().values) collector.emit(value)
    }
}
