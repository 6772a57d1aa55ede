package app.util

/** Puts into an upload map only values that are not null (the map cannot hold null). */
object MapUtils {
    fun put(map: HashMap<String, Any>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }

    fun putString(map: HashMap<String, Any>, key: String, value: String?) = put(map, key, value)
}
