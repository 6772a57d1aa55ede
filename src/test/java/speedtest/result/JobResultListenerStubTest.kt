/*
 * Drives the speed-test job listener binder under Robolectric by sending it parcels with raw
 * transaction codes. Each test then checks what lands in the use case's result store, which states
 * reach the use case callback and which tasks the service marks finished. Every call writes the
 * interface token, the job id 42 and then the string arguments. The listener, service, use case
 * and store all come from the running application's controller. The callback set in listen records
 * each state and result with the store's state at that moment, so tests can tell whether a state
 * was reported before or after it was stored.
 */
package speedtest.result

import android.os.IBinder
import android.os.Parcel
import config.SpeedTestService
import model.ResultMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import speedtest.di.SpeedTestApplication
import task.SpeedTestListener
import usecase.SpeedTestState
import usecase.SpeedTestState.COMPLETED
import usecase.SpeedTestState.DOWNLOAD_PREPARING
import usecase.SpeedTestState.DOWNLOAD_RUNNING
import usecase.SpeedTestState.PING_RUNNING
import usecase.SpeedTestState.UPLOAD_FINISHED
import usecase.SpeedTestState.UPLOAD_PREPARING
import usecase.SpeedTestState.UPLOAD_RUNNING
import usecase.SpeedTestUseCase

@RunWith(RobolectricTestRunner::class)
class JobResultListenerStubTest {
    private val app = RuntimeEnvironment.getApplication() as SpeedTestApplication
    /**
     * These are read once per test instance from the application; the !! fails construction of the
     * test if the controller has no job listener or no current test.
     */
    private val listener = app.controller.jobListener!!
    private val service = app.controller.currentTest!!.speedTestService as SpeedTestService
    private val useCase = service.useCase as SpeedTestUseCase
    private val store = useCase.resultStore
    /**
     * This is a getter rather than a field because code 1 replaces the stored result, so each read
     * must fetch the current one.
     */
    private val stored get() = store.speedTestResult

    /** (state, result, state stored when the callback ran) for each callback. */
    private val heard = mutableListOf<Triple<SpeedTestState, ResultMapper, SpeedTestState?>>()
    private val states get() = heard.map { it.first }

    @Before
    fun listen() {
        // The error flag lives on the shared enum entries, so a flag set by one test (as jobFailed
        // does) would leak into the next without this reset.
        SpeedTestState.entries.forEach { it.setError(false) }
        useCase.callback = object : SpeedTestListener {
            override fun onStateChanged(state: SpeedTestState, result: ResultMapper) {
                heard += Triple(state, result, store.state)
            }
        }
    }

    /**
     * The to and token parameters let tests aim at other stub instances or send a foreign
     * descriptor; readException rethrows any exception the stub wrote into the reply.
     */
    private fun call(code: Int, vararg strings: String, to: IBinder = listener, token: String = listener.interfaceDescriptor!!) {
        // The order is token, then job id, then the strings; 42 is the id that the LATENCY error
        // log echoes back.
        val data = Parcel.obtain().apply { writeInterfaceToken(token); writeLong(42) }
        strings.forEach(data::writeString)
        val reply = Parcel.obtain()
        assertTrue(to.transact(code, data, reply, 0))
        reply.readException()
    }

    /** The ParsedResult keys every result's JSON carries. */
    private val head = """"id":1,"taskId":2,"jobType":"j","taskName":"t""""

    @Test
    fun pingStartedGivesAFreshResult() {
        val old = stored
        // Code 1 swaps in a new result, and the callback receives a different object from the one
        // now stored.
        call(1, "LATENCY")
        assertNotSame(old, stored)
        assertEquals(listOf(PING_RUNNING), states)
        assertNotSame(stored, heard[0].second)
    }

    @Test
    fun downloadResultIsCopiedAndStateFollowsTheTaskName() {
        val json = "{$head,\"speed\":12.5,\"samples\":[1.5,2.5],\"bytes\":900}"
        call(3, "DOWNLOAD_SPEED", json)
        // When the same download result arrives twice, the first moves a null state to
        // DOWNLOAD_PREPARING and the second, from DOWNLOAD_PREPARING, moves it to
        // DOWNLOAD_RUNNING.
        call(3, "DOWNLOAD_SPEED", json)
        assertSame(stored, heard[1].second)
        assertTrue(stored.downloadCompleted)
        assertEquals(listOf(12.5, 900.0), listOf(stored.downloadSpeed, stored.downloadBytes.toDouble()))
        assertEquals(listOf(1.5, 2.5), stored.downloadSamples)
        call(3, "UPLOAD_SPEED", "{}")
        call(3, "SEND_RESULTS", "{}")
        // From UPLOAD_PREPARING, a download result goes back to DOWNLOAD_PREPARING, which is the
        // last entry asserted below.
        store.state = UPLOAD_PREPARING
        call(3, "DOWNLOAD_SPEED", json)
        assertEquals(listOf(DOWNLOAD_PREPARING, DOWNLOAD_RUNNING, UPLOAD_RUNNING, COMPLETED, DOWNLOAD_PREPARING), states)
    }

    @Test
    fun uploadLatencyReportAndErrorResultsAreCopied() {
        call(3, "OOKLA_ENRICHED_UPLOAD_SPEED",
            "{$head,\"throughput\":3.0,\"speed\":4.0,\"samples\":null,\"bytes\":77}")
        assertTrue(stored.uploadCompleted)
        assertEquals(listOf(3.0, 4.0, 77.0), listOf(stored.uploadThroughput, stored.uploadSpeed, stored.uploadBytes.toDouble()))
        call(3, "LATENCY", "{$head,\"latency\":null}")
        assertTrue(stored.latencyCompleted)
        assertEquals(0, stored.latency)
        val report = """{"selection":{"selected":%s},"summary":"%s","network":%s,"connection":{"ipAddress":67305985,"name":"wlan0"},"location":{"latitude":51.5,"longitude":-0.1}}"""
        // Only the report with selected true is used: its summary is "chosen", and its null
        // network gives an empty network name and type -1.
        call(3, "END_TO_END", "{$head,\"reports\":[" +
            report.format("false", "first", "{\"type\":1,\"name\":\"a\"}") + "," + report.format("true", "chosen", "null") + "]}")
        assertEquals(listOf("chosen", "1.2.3.4", "", "wlan0"), listOf(stored.reportSummary, stored.ipAddress, stored.networkName, stored.connectionName))
        assertEquals(listOf(-1.0, 51.5, -0.1), listOf(stored.networkType.toDouble(), stored.latitude, stored.longitude))
        // An error result with details sets errorMessage and leaves downloadCompleted false.
        call(3, "MLAB_ENRICHED_DOWNLOAD_SPEED",
            "{$head,\"timeOfResult\":5,\"dataEndpoint\":\"x\",\"details\":\"timed out\"}")
        assertEquals("timed out", stored.errorMessage)
        assertFalse(stored.downloadCompleted)
    }

    @Test
    fun uploadJobResultReportsFinishedBeforeStoringIt() {
        // Code 4 ignores a LATENCY result; for UPLOAD_SPEED the callback sees a null stored state,
        // so UPLOAD_FINISHED is reported before it is stored.
        call(4, "LATENCY", "{}")
        call(4, "UPLOAD_SPEED", "{}")
        assertEquals(listOf(UPLOAD_FINISHED), states)
        assertNull(heard[0].third)
        assertEquals(UPLOAD_FINISHED, store.state)
    }

    @Test
    fun finishedJobsAndSendResultsErrorsFinishTheTask() {
        ShadowLog.clear()
        // Code 5 finishes its task, while code 6 only logs for LATENCY but finishes SEND_RESULTS.
        call(5, "DOWNLOAD_SPEED", "{}")
        call(6, "LATENCY", "boom")
        call(6, "SEND_RESULTS", "boom")
        assertEquals(listOf("DOWNLOAD_SPEED", "SEND_RESULTS"), service.finishedTasks)
        assertEquals("On error for LATENCY on 42", ShadowLog.getLogsForTag("NewSpeedTestService")[0].msg)
    }

    @Test
    fun jobFailedFlagsTheCurrentStateOnlyWhenThereIsOne() {
        // With no current state, a failed job reports nothing.
        call(2, "DOWNLOAD_SPEED")
        assertTrue(heard.isEmpty())
        store.state = UPLOAD_RUNNING
        call(2, "UPLOAD_SPEED")
        assertEquals(listOf(UPLOAD_RUNNING), states)
        assertTrue(UPLOAD_RUNNING.hasError)
    }

    @Test
    fun interfaceTransactionAnswersTheDescriptor() {
        val reply = Parcel.obtain()
        assertTrue(listener.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0))
        assertEquals(listener.interfaceDescriptor, reply.readString())
        assertSame(listener, listener.queryLocalInterface(listener.interfaceDescriptor!!))
    }

    @Test
    fun mistakes() {
        assertThrows(SecurityException::class.java) { call(1, "LATENCY", token = "other.Listener") }
        // Malformed JSON gives a null result: nothing is stored, but the state still advances.
        call(3, "DOWNLOAD_SPEED", "{speed:")
        // An unknown task name stores nothing and reports no state.
        call(3, "NO_SUCH_TASK", "{$head,\"speed\":1.0,\"samples\":null,\"bytes\":1}")
        assertFalse(stored.downloadCompleted)
        assertEquals(listOf(DOWNLOAD_PREPARING), states)
        heard.clear()
        // One stub has a controller with no current test and the other has its controller
        // reference cleared; both still accept every code but do nothing.
        val empty = JobResultListenerStub(SpeedTestController(app))
        val collected = JobResultListenerStub(app.controller).apply { controllerRef.clear() }
        for (stub in listOf(empty, collected)) {
            call(1, "LATENCY", to = stub)
            call(2, "LATENCY", to = stub)
            call(3, "DOWNLOAD_SPEED", "{}", to = stub)
            call(4, "UPLOAD_SPEED", "{}", to = stub)
            call(5, "LATENCY", "{}", to = stub)
            call(6, "SEND_RESULTS", "{}", to = stub)
        }
        assertTrue(heard.isEmpty())
        assertTrue(service.finishedTasks.isEmpty())
    }
}
