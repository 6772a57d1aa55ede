// Stand-in for Sentry's ObjectWriter (the JSON writer interface); used here only as a marker type.
package io.sentry

interface ObjectWriter
