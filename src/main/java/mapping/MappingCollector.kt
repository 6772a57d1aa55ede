package mapping

import app.location.mapping.Mapper
import flow.ItemCollector

/** Maps each item with [mapper] before passing it to [downstream]. */
class MappingCollector(private val downstream: ItemCollector, private val mapper: Mapper) : ItemCollector {
    override suspend fun emit(value: Any?) {
        downstream.emit(mapper.map(value))
    }
}
