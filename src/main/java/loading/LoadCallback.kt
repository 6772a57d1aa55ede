package loading

/** Hears that a load failed; [reason] is 1 when the failure is fatal, 3 otherwise. */
interface LoadCallback {
    fun onLoadFailed(error: Exception?, reason: Int)
}
