package clientconfig

object ClientConstants {
    /** Version code of the location client. */
    const val code = 1
}
