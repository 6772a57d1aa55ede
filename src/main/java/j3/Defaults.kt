package j3

import config.GeneralSettings

object b_2 {
    /** The default measurement settings. */
    @JvmStatic
    fun l() = D5.B_2(GeneralSettings(0, "nrState"))
}

/** The scheduler's config. */
class g_2
