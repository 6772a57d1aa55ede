package platform

/** Hooks around network reads; nothing needs to run after a response is read. */
object NetworkHooks {
    @JvmStatic
    fun onResponseRead() {
    }
}
