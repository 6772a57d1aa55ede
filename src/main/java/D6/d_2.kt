package D6

/** Logs the SDK's events: [a] holds them until they are sent. */
class d_2 {
    @JvmField
    val a = ArrayList<j4.e_2>()

    fun j(event: j4.e_2) {
        a.add(event)
    }
}
