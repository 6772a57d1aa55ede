package json

import crash.CrashReporter
import org.json.JSONException
import org.json.JSONObject

object JsonErrors {
    /** Reports [e] and returns an empty object in place of the one that failed. */
    fun reportAndCreate(reporter: CrashReporter, e: JSONException): JSONObject {
        CrashReporter.report(e)
        return JSONObject()
    }
}
