// Stand-in for the datatransport injection Factory (a provider's get()).
package P0

interface Factory {
    fun get(): Any?
}
