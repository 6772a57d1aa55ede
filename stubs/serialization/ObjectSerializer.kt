// Stand-in for Sentry's JSON object serializer: writes any value through a b1_2 JSON writer.
package serialization

import io.sentry.ILogger
import io.sentry.b1_2
import io.sentry.vendor.gson.stream.JsonWriter
import reflection.ReflectionSerializer
import java.io.IOException

class ObjectSerializer {
    lateinit var reflectionSerializer: ReflectionSerializer

    /** Turns [value] into maps, lists and plain values (depth-limited, cycle-safe), then writes them. */
    @Throws(IOException::class)
    fun serialize(writer: b1_2, logger: ILogger, value: Any?) {
        write(writer, reflectionSerializer.serialize(value, logger))
    }

    private fun write(writer: b1_2, value: Any?) {
        when (value) {
            is Map<*, *> -> {
                writer.beginObject()
                for ((key, item) in value) {
                    writer.setName(key as String)
                    write(writer, item)
                }
                writer.endObject()
            }
            is List<*> -> {
                val json = writer.primary as JsonWriter
                json.beginArray()
                for (item in value) write(writer, item)
                json.endArray()
            }
            is Boolean -> writer.value(value)
            is Number -> writer.value(value)
            else -> writer.value(value as String?)
        }
    }
}
