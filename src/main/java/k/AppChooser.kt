package k

/** The app chooser: its [activity] and the pending choice. */
class AppChooser(@JvmField val activity: Any?) {
    @JvmField
    var pendingChoice: Any? = null
}
