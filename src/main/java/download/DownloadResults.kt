package download

/** A downloaded body with the response's header fields. */
class DownloadSuccess(val body: ByteArray, val headers: Map<String?, List<String>>?)

/** Outcomes that carry no data. */
enum class DownloadStatus { NOT_MODIFIED, NETWORK_ERROR }

/** A download that failed with [error]. */
class DownloadFailure(val code: Int, val error: Throwable?, val extra: Any?)
