package results

import model.ResultMapper
import usecase.SpeedTestState

/** The running test's result and phase, filled in by the Binder listener. */
class ResultStore {
    var speedTestResult = ResultMapper()
    var state: SpeedTestState? = null
}
