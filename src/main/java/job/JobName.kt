/*
 * Maps each stored job-result name to the ParsedResult class its JSON is read back into. An entry
 * is found by name with fromName, and its resultType gives the class to parse into.
 */
package job

import jobresult.ParsedResult
import results.CallQualityResult
import results.CallStatusResult
import results.DownloadResult
import results.ErrorResult
import results.FiveTupleResult
import results.LatencyResult
import results.LocationResult
import results.MediaReportInput
import results.MediaResult
import results.NetworkInfoResult
import results.PingResult
import results.PreviousNetworkInfoResult
import results.ProbeResult
import results.PublicIpResult
import results.RadioInfoResult
import results.ResultList
import results.StunResult
import results.UploadResult
import results.VoipResult
import results.WifiEnvironmentResult
import results.WifiScanResult
import video.VideoResult
import kotlin.reflect.KClass

/** Kinds of stored job result, each with the class its JSON is read back into. */
enum class JobName(val resultType: KClass<out ParsedResult>) {
    DOWNLOAD(DownloadResult::class),
    UPLOAD(UploadResult::class),
    MEDIA(MediaResult::class),
    NETWORK_LATENCY(LatencyResult::class),
    RESULT_LIST(ResultList::class),
    PROBE(ProbeResult::class),
    /**
     * Resolves to results.MediaReportInput, the job result, not the upload input of the same name
     * in sdk.model.
     */
    MEDIA_REPORT(MediaReportInput::class),
    CALL_STATUS(CallStatusResult::class),
    ERROR(ErrorResult::class),
    PING(PingResult::class),
    FIVE_TUPLE(FiveTupleResult::class),
    PUBLIC_IP(PublicIpResult::class),
    LOCATION(LocationResult::class),
    VOIP(VoipResult::class),
    NETWORK_INFO(NetworkInfoResult::class),
    PREVIOUS_NETWORK_INFO(PreviousNetworkInfoResult::class),
    WIFI_SCAN(WifiScanResult::class),
    RADIO_INFO(RadioInfoResult::class),
    WIFI_ENVIRONMENT(WifiEnvironmentResult::class),
    VIDEO(VideoResult::class),
    CALL_QUALITY(CallQualityResult::class),
    STUN(StunResult::class);

    companion object {
        /**
         * Exact, case-sensitive match on the constant name, so an unknown name gives null instead
         * of valueOf's exception. Renaming a constant therefore makes fromName miss the old name.
         */
        fun fromName(name: String): JobName? = entries.firstOrNull { it.name == name }
    }
}
