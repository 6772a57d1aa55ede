/*
 * Reads JSON into result objects and writes them back with reflection. read and write recurse
 * through value and toJson for nested objects and lists, so a written result can be read back into
 * its class.
 */
package app.location.mapping

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * Reflective JSON codec for the result data classes: the keys are the primary-constructor
 * property names; nested data classes, nullable fields and lists are read and written.
 */
object ResultJson {

    /**
     * An optional parameter whose key is absent is left out, so callBy uses its default value. A
     * key that is present with JSON null still goes through value.
     */
    fun <T : Any> read(json: JSONObject, type: KClass<T>): T {
        val constructor = type.primaryConstructor ?: throw JSONException("no constructor for $type")
        val args = constructor.parameters
            .filterNot { it.isOptional && !json.has(it.name!!) }
            .associateWith { value(json.opt(it.name!!), it.type) }
        // A required parameter that is absent reaches value as null, which throws unless the type
        // is nullable.
        return constructor.callBy(args)
    }

    fun write(result: Any): JSONObject {
        val json = JSONObject()
        // Properties are indexed by name to match the constructor parameters. getValue throws if a
        // parameter has no property of the same name.
        val properties = result::class.memberProperties.associateBy { it.name }
        result::class.primaryConstructor!!.parameters.forEach {
            json.put(it.name!!, toJson(properties.getValue(it.name!!).getter.call(result)))
        }
        return json
    }

    @Suppress("UNCHECKED_CAST")
    private fun value(v: Any?, type: KType): Any? {
        // JSON null and a missing key are handled alike.
        if (v == null || v == JSONObject.NULL) {
            if (type.isMarkedNullable) return null
            throw JSONException("missing value for $type")
        }
        return when (val c = type.classifier as KClass<Any>) {
            // Number values are converted to the declared type, so a JSON 3 read into a Double
            // parameter gives 3.0.
            Long::class -> (v as Number).toLong()
            Int::class -> (v as Number).toInt()
            Double::class -> (v as Number).toDouble()
            Float::class -> (v as Number).toFloat()
            Boolean::class -> v as Boolean
            String::class -> v as String
            // Element types come from the list's type argument, so a List<Long> reads each element
            // as a Long, and nested lists recurse.
            List::class -> (v as JSONArray).let { a -> List(a.length()) { value(a.opt(it), type.arguments[0].type!!) } }
            else -> read(v as JSONObject, c)
        }
    }

    /**
     * A null is written as JSONObject.NULL, which value reads back as null only for a nullable
     * parameter.
     */
    private fun toJson(v: Any?): Any = when (v) {
        null -> JSONObject.NULL
        is Number, is Boolean, is String -> v
        is List<*> -> JSONArray().also { a -> v.forEach { a.put(toJson(it)) } }
        else -> write(v)
    }
}
