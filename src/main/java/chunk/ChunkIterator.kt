package chunk

/** Walks media chunks; the getters give the current chunk's start and end times. */
interface ChunkIterator {
    fun next(): Boolean
    fun reset()
    fun getEmptyTimestamp(): Long
    fun getLastUpdateTime(): Long
}
