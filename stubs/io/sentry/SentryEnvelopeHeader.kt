// Stand-in for Sentry's SentryEnvelopeHeader.
package io.sentry

import io.sentry.protocol.SdkVersion
import io.sentry.protocol.SentryId

/**
 * The trace here is typed Any?, whereas Sentry's header takes a TraceContext.
 */
class SentryEnvelopeHeader(val id: SentryId?, val version: SdkVersion?, val trace: Any?)
