/*
 * Holds the application context and the per-run references used by the Binder listener and result
 * handler, including the current and previous test configurations and the registered listeners.
 */
package speedtest.result

import android.app.Application
import config.ConfigRepository
import handler.ResultHandler
import jobtype.JobType
import task.SpeedTestListener

class SpeedTestController(
  val context: Application) {
    val jobType = JobType.JOB_RESULT
    var started = false
    /**
     * Every JobResultListenerStub handler reaches its service through this field, so while it is
     * null, incoming callbacks are dropped.
     */
    var currentTest: ConfigRepository? = null
    var previousTest: ConfigRepository? = null
    var resultListener: SpeedTestListener? = null
    var jobListener: JobResultListenerStub? = null
    val resultHandler = ResultHandler(this, 1)
}
