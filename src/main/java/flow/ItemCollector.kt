package flow

/** Receives the items a source pushes. */
interface ItemCollector {
    suspend fun emit(value: Any?)
}
