package usecase

import app.location.mapping.ResourceHelper
import config.ConfigRepository
import results.ResultStore
import servers.TestServerProvider
import servers.TestServerRepository
import task.SpeedTestListener

/** A speed test run: its parsers, its result store, and the listener told of each phase. */
class SpeedTestUseCase(
    val configRepository: ConfigRepository,
    val resourceHelper: ResourceHelper,
    val testServerProvider: TestServerProvider,
    val testServerRepository: TestServerRepository,
    val resultStore: ResultStore,
) {
    var callback: SpeedTestListener? = null

    /** The phase after a finished download: upload is prepared next, unless it already ran. */
    fun resolveNextState(): SpeedTestState? =
        if (resultStore.speedTestResult.uploadCompleted) SpeedTestState.COMPLETED else SpeedTestState.UPLOAD_PREPARING
}
