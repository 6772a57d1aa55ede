// Stand-in for Sentry's SentryLevel (log levels).
package io.sentry

enum class SentryLevel { DEBUG, INFO, WARNING, ERROR, FATAL }
