package k

/** The app chooser: [w] its activity, [c] the pending choice. */
class Y0_2(@JvmField val w: Any?) {
    @JvmField
    var c: Any? = null
}
