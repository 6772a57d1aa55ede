// Stand-in for Sentry's SentryPackage: a package name and its version.
package io.sentry.protocol

data class SentryPackage(val name: String, val version: String)
