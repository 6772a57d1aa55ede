package g4

/** Counts the config changes the SDK has taken. */
object l_2 {
    @JvmStatic
    var changes = 0

    @JvmStatic
    fun a() = ++changes
}
