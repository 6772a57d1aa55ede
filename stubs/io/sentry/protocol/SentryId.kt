// Stand-in for Sentry's SentryId (event id); used here only as a type.
package io.sentry.protocol

class SentryId
