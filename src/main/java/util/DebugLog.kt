package util

/** Stands where a debug log call was dropped; does nothing. */
object DebugLog {
    fun note() {}
}
