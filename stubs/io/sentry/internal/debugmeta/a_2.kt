// Stand-in for Sentry's IDebugMetaLoader (loads the debug-meta properties).
package io.sentry.internal.debugmeta

interface a_2 {
    fun g(): List<Any?>?
}
