package usecase

/** The phase a speed test is in. The error flag lives on the shared constant, so it persists until reset. */
enum class SpeedTestState {
    PING_RUNNING, DOWNLOAD_PREPARING, DOWNLOAD_RUNNING, DOWNLOAD_FINISHED,
    UPLOAD_PREPARING, UPLOAD_RUNNING, UPLOAD_FINISHED, COMPLETED, ERROR;

    var hasError = false
        private set

    fun setError(error: Boolean) {
        hasError = error
    }
}
