/*
 * Receives job progress callbacks over Android Binder, decodes each transaction code into one of
 * the listener methods, and turns those events into speed test state changes. Every handler
 * follows the same chain to reach the running test: the weakly held controller, its current test,
 * that test's service and the service's use case. It does nothing when any link in that chain is
 * null. Result JSON is sent to a parser chosen by job name, and the parsed values are merged into
 * the stored result. The derived state is then saved in the result store before the use case
 * callback is told, while finished jobs and some errors are handed to the service's finishJob.
 */
package speedtest.result

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.text.format.Formatter
import jobs.JobName
import model.ResultMapper
import results.DownloadResult
import results.ErrorResult
import results.LatencyResult
import results.ResultList
import results.UploadResult
import task.JobResultListener
import usecase.SpeedTestState
import usecase.SpeedTestUseCase
import util.logMessage
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * One object is both the Binder endpoint and the listener implementation, so calls decoded in
 * onTransact run the same methods a caller in this process would invoke directly.
 */
class JobResultListenerStub(
    controller: SpeedTestController,
) : Binder(),
    JobResultListener {
    /**
     * Held weakly so that this Binder, which another process may keep referenced, does not keep
     * the controller alive. Once the controller is collected, get() returns null and every handler
     * below returns without doing anything.
     */
    val controllerRef = WeakReference(controller)

    init {
        // Registers this object as the local owner of the descriptor, so queryLocalInterface with
        // the same descriptor in this process returns this instance instead of a proxy.
        this.attachInterface(this, "com.opensignal.sdk.data.task.OnJobResultTestListener")
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int,
    ): Boolean {
        // Codes FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION are the user call range, so only real
        // calls must carry the descriptor token; INTERFACE_TRANSACTION lies outside it and is
        // answered without the check. A token mismatch makes enforceInterface throw
        // SecurityException.
        if (code in IBinder.FIRST_CALL_TRANSACTION..IBinder.LAST_CALL_TRANSACTION) {
            // The token is written at the head of the parcel, so this check must run before any
            // argument is read below.
            data.enforceInterface("com.opensignal.sdk.data.task.OnJobResultTestListener")
        }
        // Each of codes 1 to 6 reads a long timestamp and then one or two strings, in the order
        // the caller wrote them. A null string makes the !! throw before the listener method runs.
        when (code) {
            IBinder.INTERFACE_TRANSACTION -> {
                // Answers the interface query with the descriptor, so a caller can confirm which
                // interface this Binder implements.
                reply!!.writeString("com.opensignal.sdk.data.task.OnJobResultTestListener")
                return true
            }
            1 -> {
                onPingStarted(
                    data.readLong(),
                    data.readString()!!,
                )
                // Writes the success header that the caller reads back before any reply data. The
                // same pattern follows every handled call.
                reply!!.writeNoException()
                return true
            }
            2 -> {
                onJobFailed(
                    data.readLong(),
                    data.readString()!!,
                )
                reply!!.writeNoException()
                return true
            }
            3 -> {
                onSpeedTestResult(
                    data.readLong(),
                    data.readString()!!,
                    data.readString()!!,
                )
                reply!!.writeNoException()
                return true
            }
            4 -> {
                onJobResult(
                    data.readLong(),
                    data.readString()!!,
                    data.readString()!!,
                )
                reply!!.writeNoException()
                return true
            }
            5 -> {
                onJobFinished(
                    data.readLong(),
                    data.readString()!!,
                    data.readString()!!,
                )
                reply!!.writeNoException()
                return true
            }
            6 -> {
                onJobError(
                    data.readLong(),
                    data.readString()!!,
                    data.readString()!!,
                )
                reply!!.writeNoException()
                return true
            }
            else -> return super.onTransact(code, data, reply, flags)
        }
    }

    /**
     * Replaces the stored result with a fresh ResultMapper, so fields from an earlier run are
     * dropped. It then reports PING_RUNNING, but the callback receives a second new ResultMapper
     * rather than the stored instance, and resultStore.state is left unchanged.
     */
    override fun onPingStarted(
        timeStamp: Long,
        taskName: String,
    ) {
        // The cast to SpeedTestUseCase throws ClassCastException if the service holds a different
        // use case type. The same holds in every handler that casts it.
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service ->
                (service.useCase as SpeedTestUseCase).apply {
                    resultStore.apply {
                        speedTestResult = ResultMapper()
                        callback?.onStateChanged(SpeedTestState.PING_RUNNING, ResultMapper())
                    }
                }
            }
        }
    }

    /**
     * Parses one job's JSON result by job type, merges the parsed fields into the stored result,
     * then derives the next state and publishes it. The state is chosen from the task name alone,
     * so it advances even when parsing yields nothing.
     */
    override fun onSpeedTestResult(
        timeStamp: Long,
        taskName: String,
        testResults: String,
    ) {
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service ->
                val speedTestUseCase = service.useCase as SpeedTestUseCase
                val resourceHelper = speedTestUseCase.resourceHelper
                // An unrecognised task name gives a null jobId here, which falls to the null
                // branch below.
                val jobId = JobName.Companion.fromName(taskName)
                // Malformed JSON, any parser exception, or an unknown job name gives null. No
                // stored field is then touched, but the state below still advances.
                val result =
                    try {
                        val resultJson = JSONObject(testResults)
                        // Each JobName listed here selects its own parser from resourceHelper. A
                        // null jobId, or any JobName without a branch, gives a null result.
                        when (jobId) {
                            JobName.DOWNLOAD_LATENCY ->
                                resourceHelper.downloadLatencyParser.parseDownloadLatency(resultJson)
                            JobName.DOWNLOAD_SPEED ->
                                resourceHelper.downloadSpeedParser.parseDownloadSpeed(resultJson)
                            JobName.EDGE_ENRICHED_DOWNLOAD_SPEED ->
                                resourceHelper.edgeDownloadParser.parseEdgeDownload(resultJson)
                            JobName.EDGE_ENRICHED_DOWNLOAD_SPEED_V3 ->
                                resourceHelper.edgeDownloadV3Parser.parseEdgeDownloadV3(resultJson)
                            JobName.EDGE_ENRICHED_UPLOAD_SPEED ->
                                resourceHelper.edgeUploadParser.parseEdgeUpload(resultJson)
                            JobName.EDGE_ENRICHED_UPLOAD_SPEED_V3 ->
                                resourceHelper.edgeUploadV3Parser.parseEdgeUploadV3(resultJson)
                            JobName.END_TO_END ->
                                resourceHelper.endToEndParser.parseEndToEnd(resultJson)
                            JobName.END_TO_END_V2 ->
                                resourceHelper.endToEndV2Parser.parseEndToEndV2(resultJson)
                            JobName.END_TO_END_V3 ->
                                resourceHelper.endToEndV3Parser.parseEndToEndV3(resultJson)
                            JobName.EXTENDED_LATENCY ->
                                resourceHelper.extendedLatencyParser.parseExtendedLatency(resultJson)
                            JobName.EXTENDED_LATENCY_ON_FORWARD_CONNECTION ->
                                resourceHelper.forwardLatencyParser.parseForwardLatency(
                                    resultJson,
                                )
                            JobName.INDIVIDUAL_LATENCY ->
                                resourceHelper.individualLatencyParser.parseIndividualLatency(resultJson)
                            JobName.LATENCY ->
                                resourceHelper.latencyParser.parseLatency(resultJson)
                            JobName.LATENCY_TRACEROUTE ->
                                resourceHelper.tracerouteParser.parseTraceroute(resultJson)
                            JobName.LATENCY_UNDER_LOAD ->
                                resourceHelper.latencyUnderLoadParser.parseLatencyUnderLoad(resultJson)
                            JobName.MLAB_ENRICHED_DOWNLOAD_SPEED ->
                                resourceHelper.mlabDownloadParser.parseMlabDownload(
                                    resultJson,
                                )
                            JobName.MLAB_ENRICHED_UPLOAD_SPEED ->
                                resourceHelper.mlabUploadParser.parseMlabUpload(
                                    resultJson,
                                )
                            JobName.OOKLA_ENRICHED_DOWNLOAD_SPEED ->
                                resourceHelper.ooklaDownloadParser.parseOoklaDownload(
                                    resultJson,
                                )
                            JobName.OOKLA_ENRICHED_LATENCY ->
                                resourceHelper.ooklaLatencyParser.parseOoklaLatency(resultJson)
                            JobName.OOKLA_ENRICHED_PING ->
                                resourceHelper.ooklaPingParser.parseOoklaPing(resultJson)
                            JobName.OOKLA_ENRICHED_UPLOAD_SPEED ->
                                resourceHelper.ooklaUploadParser.parseOoklaUpload(resultJson)
                            JobName.SIGNAL_GATHERING ->
                                resourceHelper.signalGatheringParser.parseSignalGathering(resultJson)
                            null -> null
                            else -> {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        null
                    }
                // Only these four exact names produce a state. For example, "DOWNLOAD_SPEED" maps
                // to DOWNLOAD_RUNNING even if its JSON failed to parse, while any other name gives
                // null.
                val state =
                    when (taskName) {
                        "DOWNLOAD_SPEED" -> SpeedTestState.DOWNLOAD_RUNNING
                        "UPLOAD_SPEED" -> SpeedTestState.UPLOAD_RUNNING
                        "LATENCY" -> SpeedTestState.PING_RUNNING
                        "SEND_RESULTS" -> SpeedTestState.COMPLETED
                        else -> null
                    }
                // Copy the parsed values onto the stored speed test result
                speedTestUseCase.apply {
                    resultStore.apply {
                        speedTestResult.apply {
                            // The runtime type of the result decides which fields are written. A
                            // null result, or any other type, matches no branch and leaves
                            // speedTestResult unchanged. If a result is an instance of several of
                            // these types, only the first matching branch runs.
                            if (result is ResultList) {
                                // Prefer the report flagged as selected, otherwise the first one
                                val report =
                                    (result.reports.find { it.selection?.selected == true }
                                        ?: result.reports.firstOrNull())
                                report?.let { selectedReport ->
                                    reportSummary = selectedReport.summary
                                    // A missing network type is stored as -1 and a missing network
                                    // name as an empty string. Unlike ipAddress, connectionName,
                                    // latitude and longitude, these two are overwritten even when
                                    // the report lacks them.
                                    networkType = selectedReport.network?.type ?: -1
                                    selectedReport.connection
                                        ?.ipAddress
                                        ?.let {
                                            Formatter.formatIpAddress(
                                                it,
                                            )
                                        }?.let { ipAddress = it }
                                    networkName = selectedReport.network?.name ?: ""
                                    selectedReport.connection?.name?.let { connectionName = it }
                                    selectedReport.location?.latitude?.let { latitude = it }
                                    selectedReport.location?.longitude?.let { longitude = it }
                                }
                            } else if (result is ErrorResult) {
                                result.message?.let { errorMessage = it }
                            } else if (result is DownloadResult) {
                                // Marks the download as completed whenever a DownloadResult
                                // arrives, then copies speed, samples and bytes as parsed.
                                downloadCompleted = true
                                downloadSpeed = result.speed
                                downloadSamples = result.samples
                                downloadBytes = result.bytes
                            } else if (result is UploadResult) {
                                uploadCompleted = true
                                uploadThroughput = result.throughput
                                uploadSpeed = result.speed
                                uploadSamples = result.samples
                                uploadBytes = result.bytes
                            } else if (result is LatencyResult) {
                                latencyCompleted = true
                                // A missing latency is stored as 0, so a zero here can mean either
                                // no value or a measured zero.
                                latency = result.latency ?: 0
                            }
                        }
                    }
                }
                // Only DOWNLOAD_RUNNING is adjusted against the stored state. If no state is
                // stored yet, or the stored state is UPLOAD_PREPARING, DOWNLOAD_PREPARING is
                // published first, and the next download event, now seeing DOWNLOAD_PREPARING,
                // gives DOWNLOAD_RUNNING. Every other derived state passes through unchanged.
                val nextState =
                    when (state) {
                        SpeedTestState.DOWNLOAD_RUNNING ->
                            when (speedTestUseCase.resultStore.state) {
                                null, SpeedTestState.UPLOAD_PREPARING ->
                                    SpeedTestState.DOWNLOAD_PREPARING
                                SpeedTestState.ERROR -> SpeedTestState.DOWNLOAD_RUNNING
                                else -> SpeedTestState.DOWNLOAD_RUNNING
                            }
                        SpeedTestState.DOWNLOAD_FINISHED -> speedTestUseCase.resolveNextState()
                        else -> state
                    }
                // A null nextState is stored as well, clearing the previous state, but no callback
                // fires for it. After that, onJobFailed finds no state and reports nothing.
                speedTestUseCase.resultStore.state = nextState
                if (nextState != null) {
                    // The callback receives the stored result instance, so the listener sees the
                    // fields merged just above.
                    speedTestUseCase.callback?.onStateChanged(
                        nextState,
                        speedTestUseCase.resultStore.speedTestResult,
                    )
                }
            }
        }
    }

    /**
     * Only the UPLOAD_SPEED task is acted on, and the result string is not read. The callback
     * fires before state is assigned, so a callback that reads resultStore.state still sees the
     * previous value.
     */
    override fun onJobResult(
        timeStamp: Long,
        taskName: String,
        result: String,
    ) {
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service ->
                when (taskName) {
                    "UPLOAD_SPEED" -> {
                        (service.useCase as SpeedTestUseCase).apply {
                            resultStore.apply {
                                callback?.onStateChanged(SpeedTestState.UPLOAD_FINISHED, speedTestResult)
                                state = SpeedTestState.UPLOAD_FINISHED
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands every task name to the service's finishJob; the result string is not used.
     */
    override fun onJobFinished(
        timeStamp: Long,
        taskName: String,
        result: String,
    ) {
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service -> service.finishJob(taskName) }
        }
    }

    /**
     * Logs every error with its task name and timestamp, but only SEND_RESULTS is passed to
     * finishJob. Errors from other tasks leave the stored state and result untouched.
     */
    override fun onJobError(
        timeStamp: Long,
        taskName: String,
        error: String,
    ) {
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service ->
                "NewSpeedTestService"
                    .logMessage("On error for $taskName on $timeStamp")
                when (taskName) {
                    "SEND_RESULTS" -> service.finishJob(taskName)
                }
            }
        }
    }

    /**
     * Flags the currently stored state as an error and republishes it together with the current
     * result. If no state is stored, nothing is flagged or reported.
     */
    override fun onJobFailed(
        timeStamp: Long,
        taskName: String,
    ) {
        controllerRef.get()?.let { controller ->
            controller.currentTest?.speedTestService?.let { service ->
                (service.useCase as SpeedTestUseCase).apply {
                    resultStore.apply {
                        state?.let {
                            it.setError(true)
                            callback?.onStateChanged(it, speedTestResult)
                        }
                    }
                }
            }
        }
    }
}
