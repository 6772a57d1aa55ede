/*
 * Null-safe readers over org.json, each turning a missing key, JSON null or a failed conversion
 * into null.
 */
package parsing

import org.json.JSONException
import org.json.JSONObject

/** Reads a value if it is present and convertible, else null. */
object JsonValues {
    fun intOrNull(json: JSONObject, key: String): Int? = read(json, key) { json.getInt(key) }

    fun longOrNull(json: JSONObject, key: String): Long? = read(json, key) { json.getLong(key) }

    fun stringOrNull(json: JSONObject, key: String): String? = read(json, key) { json.getString(key) }

    /**
     * isNull covers both absent keys and JSON null. getInt coerces strings, so "5" gives 5, while
     * "x" throws and is caught as null.
     */
    private fun <T> read(json: JSONObject, key: String, get: () -> T): T? =
        if (json.isNull(key)) null else try { get() } catch (e: JSONException) { null }
}
