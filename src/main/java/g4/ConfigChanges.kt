package g4

/** Counts the config changes the SDK has taken. */
object ConfigChanges {
    @JvmStatic
    var changes = 0

    @JvmStatic
    fun record() = ++changes
}
