// Stand-ins for datatransport's Provider, CreationContextFactory and MetadataBackendRegistry.
package O0

import android.content.Context

fun interface Provider {
    fun get(): Any?
}

class CreationContextFactory

class MetadataBackendRegistry(
    @JvmField val applicationContext: Context, @JvmField val creationContextFactory: CreationContextFactory
)
