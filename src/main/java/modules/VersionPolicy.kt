package modules

import android.content.Context
import selection.SelectionResult

/** Gives a module's versions; 0 means absent. */
interface VersionSource {
    fun getPrimaryVersion(context: Context?, name: String?, flag: Boolean): Int
    fun getFallbackVersion(context: Context?, name: String?): Int
}

/** Chooses which version of a module to use. */
interface VersionPolicy {
    fun resolveResource(context: Context?, resourceName: String?, resources: VersionSource?): SelectionResult
}
