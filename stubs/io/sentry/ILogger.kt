// Stand-in for Sentry's ILogger (the SDK logger interface), with the member names this code calls.
package io.sentry

interface ILogger {
    fun k(level: d1_2, message: String, vararg args: Any?)
    fun s(level: d1_2, throwable: Throwable, message: String, vararg args: Any?)
}
