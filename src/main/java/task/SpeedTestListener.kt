package task

import model.ResultMapper
import usecase.SpeedTestState

/** Hears each phase of a speed test with the result so far. */
interface SpeedTestListener {
    fun onStateChanged(state: SpeedTestState, result: ResultMapper)
}
