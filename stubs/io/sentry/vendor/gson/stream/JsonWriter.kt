// Stand-in for gson's JsonWriter as vendored by Sentry, with the members this code reaches into.
package io.sentry.vendor.gson.stream

import java.io.IOException
import java.io.Writer

/**
 * Scope codes on [stack]: 1 empty array, 2 nonempty array, 3 empty object, 4 dangling name,
 * 5 nonempty object, 6 empty document, 7 nonempty document. [stackSize] is its size; 0 = closed.
 */
class JsonWriter(@JvmField val out: Writer) {
    @JvmField
    var stack = IntArray(32)

    @JvmField
    var stackSize = 0

    @JvmField
    var deferredName: String? = null

    /** Allows several top-level values and non-finite numbers. */
    @JvmField
    var lenient = false

    init {
        stack[stackSize++] = 6
    }

    /** Writes the deferred name, if any. */
    @Throws(IOException::class)
    fun writeDeferredName() {
        val name = deferredName ?: return
        when (stack[stackSize - 1]) {
            5 -> out.write(','.code)
            3 -> {}
            else -> throw IllegalStateException("Nesting problem.")
        }
        stack[stackSize - 1] = 4
        string(name)
        deferredName = null
    }

    /** Writes the separator a value needs and moves its scope on. */
    @Throws(IOException::class)
    fun beforeValue() {
        when (stack[stackSize - 1]) {
            7 -> if (!lenient) throw IllegalStateException("JSON must have only one top-level value.")
            6 -> stack[stackSize - 1] = 7
            1 -> stack[stackSize - 1] = 2
            2 -> out.write(','.code)
            4 -> {
                out.write(':'.code)
                stack[stackSize - 1] = 5
            }
            else -> throw IllegalStateException("Nesting problem.")
        }
    }

    /** Writes a null value. */
    @Throws(IOException::class)
    fun nullValue(): JsonWriter {
        writeDeferredName()
        beforeValue()
        out.write("null")
        return this
    }

    /** Writes [value] as a quoted, escaped string. */
    @Throws(IOException::class)
    fun string(value: String) {
        out.write('"'.code)
        for (ch in value) {
            when {
                ch == '"' || ch == '\\' -> out.write("\\" + ch)
                ch == '\n' -> out.write("\\n")
                ch == '\r' -> out.write("\\r")
                ch == '\t' -> out.write("\\t")
                ch < ' ' || ch == '\u2028' || ch == '\u2029' -> out.write(String.format("\\u%04x", ch.code))
                else -> out.write(ch.code)
            }
        }
        out.write('"'.code)
    }

    /** Closes the current scope, which must be [empty] or [nonempty], with [bracket]. */
    @Throws(IOException::class)
    fun close(empty: Int, nonempty: Int, bracket: Char): JsonWriter {
        val top = if (stackSize == 0) 0 else stack[stackSize - 1]
        if (top != empty && top != nonempty) throw IllegalStateException("Nesting problem.")
        if (deferredName != null) throw IllegalStateException("Dangling name: $deferredName")
        stackSize--
        out.write(bracket.code)
        return this
    }

    @Throws(IOException::class)
    fun beginArray(): JsonWriter {
        writeDeferredName()
        beforeValue()
        if (stackSize == stack.size) stack = stack.copyOf(stackSize * 2)
        stack[stackSize++] = 1
        out.write('['.code)
        return this
    }

    @Throws(IOException::class)
    fun endArray(): JsonWriter = close(1, 2, ']')
}
