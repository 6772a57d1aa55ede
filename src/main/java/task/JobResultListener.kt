package task

import android.os.IInterface

/** Binder callback the speed-test engine calls while a test runs; transaction codes 1..6 in this order. */
interface JobResultListener : IInterface {
    fun onPingStarted(timeStamp: Long, taskName: String)
    fun onJobFailed(timeStamp: Long, taskName: String)
    fun onSpeedTestResult(timeStamp: Long, taskName: String, testResults: String)
    fun onJobResult(timeStamp: Long, taskName: String, result: String)
    fun onJobFinished(timeStamp: Long, taskName: String, result: String)
    fun onJobError(timeStamp: Long, taskName: String, error: String)
}
