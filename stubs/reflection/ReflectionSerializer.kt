// Stand-in for Sentry's reflective object serializer: objects become maps of their fields.
package reflection

import io.sentry.ILogger
import io.sentry.SentryLevel
import java.lang.reflect.Modifier

/**
 * Converts a value to maps (objects, maps), lists (collections, arrays) and plain values. Beyond
 * [maxDepth] levels a value is written as its toString(); a value met again inside itself
 * ([visiting]) becomes null.
 */
class ReflectionSerializer {
    var visiting: MutableSet<Any?> = HashSet()
    var maxDepth = 0
    private var depth = 0

    fun serialize(value: Any?, logger: ILogger): Any? {
        if (value == null || value is String || value is Number || value is Boolean) return value
        if (value is Char || value is Enum<*>) return value.toString()
        if (depth >= maxDepth) {
            logger.log(SentryLevel.DEBUG, "Max depth exceeded, writing %s as a string.", value.javaClass.name)
            return value.toString()
        }
        if (!visiting.add(value)) {
            logger.log(SentryLevel.DEBUG, "Cycle at %s, writing null.", value.javaClass.name)
            return null
        }
        depth++
        try {
            // Dates, UUIDs, locales and similar types fall through to field-by-field reflection in
            // this stub, unlike Sentry's serializer, which writes such values as strings.
            return when {
                value is Map<*, *> -> value.entries.associate { it.key.toString() to serialize(it.value, logger) }
                value is Collection<*> -> value.map { serialize(it, logger) }
                value.javaClass.isArray -> (0 until java.lang.reflect.Array.getLength(value)).map {
                    serialize(java.lang.reflect.Array.get(value, it), logger)
                }
                else -> fields(value, logger)
            }
        } finally {
            depth--
            visiting.remove(value)
        }
    }

    private fun fields(value: Any, logger: ILogger): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        var type: Class<*>? = value.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic || map.containsKey(field.name)) continue
                try {
                    field.isAccessible = true
                    map[field.name] = serialize(field.get(value), logger)
                } catch (e: Exception) {
                    logger.log(SentryLevel.WARNING, e, "Cannot read field %s.", field.name)
                }
            }
            type = type.superclass
        }
        return map
    }
}
