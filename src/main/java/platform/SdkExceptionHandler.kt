package platform

import crash.CrashReporter

/** Reports exceptions that escape the SDK's own threads. */
class SdkExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        CrashReporter.report(e)
    }
}
