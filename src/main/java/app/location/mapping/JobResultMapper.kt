package app.location.mapping

import job.JobName
import jobresult.ParsedResult
import org.json.JSONObject

/** Writes a [ParsedResult] to JSON text ([map]) and reads it back as its typed result ([mapBack]). */
interface JobResultMapper : Mapper

/** JSON [JobResultMapper]; the written `jobType` picks the class [mapBack] reads into. */
class JsonJobResultMapper : JobResultMapper {
    override fun map(input: Any?): Any? = (input as ParsedResult?)?.let { ResultJson.write(it).toString() }

    override fun mapBack(input: Any?): Any? {
        val json = JSONObject(input as String)
        return JobName.fromName(json.getString("jobType"))?.let { ResultJson.read(json, it.resultType) }
    }
}
