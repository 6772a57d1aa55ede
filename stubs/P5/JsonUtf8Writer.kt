// Stand-in for Moshi's JsonUtf8Writer escape table (private in Moshi): the replacement of each char
// below 0x80, or null.
package P5

object JsonUtf8Writer {
    @JvmField
    val REPLACEMENT_CHARS = arrayOfNulls<String>(128).also {
        for (ch in 0 until 32) it[ch] = String.format("\\u%04x", ch)
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it[12] = "\\f"
    }
}
