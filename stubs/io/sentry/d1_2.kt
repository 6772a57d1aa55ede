// Stand-in for Sentry's SentryLevel (log levels).
package io.sentry

enum class d1_2 { DEBUG, INFO, WARNING, ERROR, FATAL }
