// Stand-in for gson's JsonWriter as vendored by Sentry, with the member names this code reaches into.
package io.sentry.vendor.gson.stream

import java.io.IOException
import java.io.Writer

/**
 * Scope codes on [r]: 1 empty array, 2 nonempty array, 3 empty object, 4 dangling name,
 * 5 nonempty object, 6 empty document, 7 nonempty document. [s] is the stack size; 0 = closed.
 */
class JsonWriter(@JvmField val c: Writer) {
    @JvmField
    var r = IntArray(32)

    @JvmField
    var s = 0

    /** The deferred name. */
    @JvmField
    var w: String? = null

    /** Lenient: allows several top-level values and non-finite numbers. */
    @JvmField
    var v = false

    init {
        r[s++] = 6
    }

    /** Writes the deferred name, if any. */
    @Throws(IOException::class)
    fun N() {
        val name = w ?: return
        when (r[s - 1]) {
            5 -> c.write(','.code)
            3 -> {}
            else -> throw IllegalStateException("Nesting problem.")
        }
        r[s - 1] = 4
        J(name)
        w = null
    }

    /** Writes the separator a value needs and moves its scope on. */
    @Throws(IOException::class)
    fun a() {
        when (r[s - 1]) {
            7 -> if (!v) throw IllegalStateException("JSON must have only one top-level value.")
            6 -> r[s - 1] = 7
            1 -> r[s - 1] = 2
            2 -> c.write(','.code)
            4 -> {
                c.write(':'.code)
                r[s - 1] = 5
            }
            else -> throw IllegalStateException("Nesting problem.")
        }
    }

    /** Writes a null value. */
    @Throws(IOException::class)
    fun u(): JsonWriter {
        N()
        a()
        c.write("null")
        return this
    }

    /** Writes [value] as a quoted, escaped string. */
    @Throws(IOException::class)
    fun J(value: String) {
        c.write('"'.code)
        for (ch in value) {
            when {
                ch == '"' || ch == '\\' -> c.write("\\" + ch)
                ch == '\n' -> c.write("\\n")
                ch == '\r' -> c.write("\\r")
                ch == '\t' -> c.write("\\t")
                ch < ' ' || ch == '\u2028' || ch == '\u2029' -> c.write(String.format("\\u%04x", ch.code))
                else -> c.write(ch.code)
            }
        }
        c.write('"'.code)
    }

    /** Closes the current scope, which must be [empty] or [nonempty], with [close]. */
    @Throws(IOException::class)
    fun e(empty: Int, nonempty: Int, close: Char): JsonWriter {
        val top = if (s == 0) 0 else r[s - 1]
        if (top != empty && top != nonempty) throw IllegalStateException("Nesting problem.")
        if (w != null) throw IllegalStateException("Dangling name: $w")
        s--
        c.write(close.code)
        return this
    }

    @Throws(IOException::class)
    fun beginArray(): JsonWriter {
        N()
        a()
        if (s == r.size) r = r.copyOf(s * 2)
        r[s++] = 1
        c.write('['.code)
        return this
    }

    @Throws(IOException::class)
    fun endArray(): JsonWriter = e(1, 2, ']')
}
