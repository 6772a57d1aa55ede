package flow

/** Pushes its items to a collector. */
interface ItemSource {
    suspend fun collect(collector: ItemCollector)
}
