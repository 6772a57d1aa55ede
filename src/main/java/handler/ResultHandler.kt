package handler

import speedtest.result.SpeedTestController

/** Handles results for [controller]; [kind] picks its role. */
class ResultHandler(val controller: SpeedTestController, val kind: Int)
