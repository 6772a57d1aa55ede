// Stand-in for the datatransport injection Factory (a provider's get()).
package P0

interface b_2 {
    fun get(): Any?
}
