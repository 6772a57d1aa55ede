/*
 * Turns a speed-test task's JSON result into a typed result object. Each ResultParser subclass is
 * bound to one result class and adds a parse method named for its task, and every such method
 * calls the shared parse. That parse hands the JSON to ResultJson.read, which fills the chosen
 * class's primary constructor by key. ResourceHelper holds one parser per task. A parser keeps no
 * state beyond its class, so those instances can be reused for any number of payloads.
 */
package app.location.mapping

import jobresult.ParsedResult
import org.json.JSONObject
import results.DownloadResult
import results.ErrorResult
import results.LatencyResult
import results.ResultList
import results.UploadResult
import kotlin.reflect.KClass

/**
 * Reads a task's JSON result (keys = the result's property names) into [type]. A payload with a
 * "details" key is the task's error report and is read as an [ErrorResult] instead.
 */
open class ResultParser(private val type: KClass<out ParsedResult>) {
    /**
     * The "details" check runs before the bound class is used, so it applies to every subclass.
     * For example, LatencyParser reads {"details": ...} as an ErrorResult, and reads a payload
     * without that key as a LatencyResult. has() is true even when "details" holds JSON null, so
     * such a payload still becomes an ErrorResult. A missing required field makes ResultJson.read
     * throw a JSONException.
     */
    fun parse(json: JSONObject): ParsedResult = ResultJson.read(json, if (json.has("details")) ErrorResult::class else type)
}

/**
 * Download latency is read as a LatencyResult, the same class the other latency, traceroute and
 * ping parsers use.
 */
class DownloadLatencyParser : ResultParser(LatencyResult::class) { fun parseDownloadLatency(json: JSONObject) = parse(json) }
/**
 * Download speed payloads, like the edge, M-Lab and Ookla download ones, are read as a
 * DownloadResult.
 */
class DownloadSpeedParser : ResultParser(DownloadResult::class) { fun parseDownloadSpeed(json: JSONObject) = parse(json) }
class EdgeDownloadParser : ResultParser(DownloadResult::class) { fun parseEdgeDownload(json: JSONObject) = parse(json) }
class EdgeDownloadV3Parser : ResultParser(DownloadResult::class) { fun parseEdgeDownloadV3(json: JSONObject) = parse(json) }
/**
 * Upload payloads from the edge, M-Lab and Ookla tests are read as an UploadResult.
 */
class EdgeUploadParser : ResultParser(UploadResult::class) { fun parseEdgeUpload(json: JSONObject) = parse(json) }
class EdgeUploadV3Parser : ResultParser(UploadResult::class) { fun parseEdgeUploadV3(json: JSONObject) = parse(json) }
/**
 * End-to-end results in all three variants are read as a ResultList.
 */
class EndToEndParser : ResultParser(ResultList::class) { fun parseEndToEnd(json: JSONObject) = parse(json) }
class EndToEndV2Parser : ResultParser(ResultList::class) { fun parseEndToEndV2(json: JSONObject) = parse(json) }
class EndToEndV3Parser : ResultParser(ResultList::class) { fun parseEndToEndV3(json: JSONObject) = parse(json) }
class ExtendedLatencyParser : ResultParser(LatencyResult::class) { fun parseExtendedLatency(json: JSONObject) = parse(json) }
class ForwardLatencyParser : ResultParser(LatencyResult::class) { fun parseForwardLatency(json: JSONObject) = parse(json) }
class IndividualLatencyParser : ResultParser(LatencyResult::class) { fun parseIndividualLatency(json: JSONObject) = parse(json) }
class LatencyParser : ResultParser(LatencyResult::class) { fun parseLatency(json: JSONObject) = parse(json) }
/**
 * Traceroute is read as a LatencyResult, not as a class of its own.
 */
class TracerouteParser : ResultParser(LatencyResult::class) { fun parseTraceroute(json: JSONObject) = parse(json) }
/**
 * Latency under load is read as a LatencyResult too.
 */
class LatencyUnderLoadParser : ResultParser(LatencyResult::class) { fun parseLatencyUnderLoad(json: JSONObject) = parse(json) }
class MlabDownloadParser : ResultParser(DownloadResult::class) { fun parseMlabDownload(json: JSONObject) = parse(json) }
class MlabUploadParser : ResultParser(UploadResult::class) { fun parseMlabUpload(json: JSONObject) = parse(json) }
class OoklaDownloadParser : ResultParser(DownloadResult::class) { fun parseOoklaDownload(json: JSONObject) = parse(json) }
class OoklaLatencyParser : ResultParser(LatencyResult::class) { fun parseOoklaLatency(json: JSONObject) = parse(json) }
class OoklaPingParser : ResultParser(LatencyResult::class) { fun parseOoklaPing(json: JSONObject) = parse(json) }
/**
 * Ookla upload uses UploadResult, like the edge and M-Lab uploads.
 */
class OoklaUploadParser : ResultParser(UploadResult::class) { fun parseOoklaUpload(json: JSONObject) = parse(json) }

/** Signal gathering reports the network, connection and location it saw, as a report list. */
class SignalGatheringParser : ResultParser(ResultList::class) { fun parseSignalGathering(json: JSONObject) = parse(json) }

/** The parser for each speed-test task's JSON result, one per `jobs.JobName`. */
class ResourceHelper {
    /**
     * Every parser is created when the ResourceHelper is built, and each instance has its own set.
     */
    val downloadLatencyParser = DownloadLatencyParser()
    val downloadSpeedParser = DownloadSpeedParser()
    val edgeDownloadParser = EdgeDownloadParser()
    val edgeDownloadV3Parser = EdgeDownloadV3Parser()
    val edgeUploadParser = EdgeUploadParser()
    val edgeUploadV3Parser = EdgeUploadV3Parser()
    val endToEndParser = EndToEndParser()
    val endToEndV2Parser = EndToEndV2Parser()
    val endToEndV3Parser = EndToEndV3Parser()
    val extendedLatencyParser = ExtendedLatencyParser()
    val forwardLatencyParser = ForwardLatencyParser()
    val individualLatencyParser = IndividualLatencyParser()
    val latencyParser = LatencyParser()
    val tracerouteParser = TracerouteParser()
    val latencyUnderLoadParser = LatencyUnderLoadParser()
    val mlabDownloadParser = MlabDownloadParser()
    val mlabUploadParser = MlabUploadParser()
    val ooklaDownloadParser = OoklaDownloadParser()
    val ooklaLatencyParser = OoklaLatencyParser()
    val ooklaPingParser = OoklaPingParser()
    val ooklaUploadParser = OoklaUploadParser()
    /**
     * Signal gathering is read as a ResultList, the class the end-to-end parsers use.
     */
    val signalGatheringParser = SignalGatheringParser()
}
