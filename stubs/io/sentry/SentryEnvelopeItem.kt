// Stand-in for Sentry's SentryEnvelopeItem; used here only as a type.
package io.sentry

class SentryEnvelopeItem
