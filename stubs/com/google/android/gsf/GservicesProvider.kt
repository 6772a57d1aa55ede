// Stand-in for the device's Google services settings provider: serves the key-value rows of its
// own table [values] (one key by selection argument, or every key under the given prefixes at /prefix).
package com.google.android.gsf

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class GservicesProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val rows = MatrixCursor(arrayOf("key", "value"))
        val keys = args.orEmpty()
        for ((key, value) in values) {
            val match = if (uri.path == "/prefix") keys.any { key.startsWith(it) } else key in keys
            if (match) rows.addRow(arrayOf(key, value))
        }
        return rows
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        @JvmField
        val values = LinkedHashMap<String, String?>()
    }
}
