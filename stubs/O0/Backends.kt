// Stand-ins for datatransport's Provider (f), CreationContextFactory (e_2) and
// MetadataBackendRegistry (g_2).
package O0

import android.content.Context

fun interface f {
    fun get(): Any?
}

class e_2

class g_2(@JvmField val a: Context, @JvmField val b: e_2)
