// Stand-in for Sentry's ILogger (the SDK logger interface), with the members this code calls.
package io.sentry

interface ILogger {
    fun log(level: SentryLevel, message: String, vararg args: Any?)
    fun log(level: SentryLevel, throwable: Throwable, message: String, vararg args: Any?)
}
