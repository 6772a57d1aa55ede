package callback

/** Receives one download outcome: a DownloadSuccess, a DownloadStatus or a DownloadFailure. */
interface ResultCallback {
    fun onResult(result: Any)
}
