package app.location.mapping

/** Maps a value one way with [map] and back with [mapBack]. */
interface Mapper {
    fun map(input: Any?): Any?
    fun mapBack(input: Any?): Any?
}
