package servers

import org.json.JSONArray
import org.json.JSONObject

/** A server a speed test measures against. */
data class ServerItem(val id: String, val url: String)

/** A server the UDP packet test sends to. */
data class TestServer(val id: String, val host: String)

/** Converts server lists to and from JSON arrays of objects; malformed items throw JSONException. */
class TestServerMapper {
    fun toJsonArray(servers: List<ServerItem>): JSONArray {
        val array = JSONArray()
        for (server in servers) {
            array.put(JSONObject().put("id", server.id).put("url", server.url))
        }
        return array
    }

    fun parseServerItems(array: JSONArray): List<ServerItem> =
        objects(array).map { ServerItem(it.getString("id"), it.getString("url")) }

    fun parseTestServers(array: JSONArray): List<TestServer> =
        objects(array).map { TestServer(it.getString("id"), it.getString("host")) }

    private fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }
}
