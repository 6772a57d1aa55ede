// Stand-in for Sentry's IDebugMetaLoader (loads the debug-meta properties).
package io.sentry.internal.debugmeta

interface IDebugMetaLoader {
    fun loadDebugMeta(): List<Any?>?
}
