// Stand-in for Sentry's SentryEnvelopeHeader.
package io.sentry

import io.sentry.protocol.r_2
import io.sentry.protocol.t_2

class S0_2(val id: t_2?, val version: r_2?, val trace: Any?)
