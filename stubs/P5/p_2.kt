// Stand-in for Moshi's JSON writer escape table: the replacement of each char below 0x80, or null.
package P5

object p_2 {
    @JvmField
    val c = arrayOfNulls<String>(128).also {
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
