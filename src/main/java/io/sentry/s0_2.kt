package io.sentry

/** Marker for the SDK's JSON object writers. */
interface s0_2
