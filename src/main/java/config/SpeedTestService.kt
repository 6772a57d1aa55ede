package config

/** Runs a speed test through [useCase] and records which of its tasks have finished. */
class SpeedTestService(val useCase: Any) {
    val finishedTasks = mutableListOf<String>()

    fun finishJob(taskName: String) {
        finishedTasks += taskName
    }
}
