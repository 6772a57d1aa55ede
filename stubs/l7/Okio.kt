// Stand-ins for okio's Buffer (h_2), ByteString (k_2) and Options (r_2), handing on to okio.
package l7

import okio.Buffer
import okio.ByteString
import okio.Options

class h_2 {
    private val buffer = Buffer()

    /** The byte count held. */
    val r: Long get() = buffer.size

    fun a0(b: Int): Any = buffer.writeByte(b)
    fun f0(s: String, begin: Int, end: Int): Any = buffer.writeUtf8(s, begin, end)
    fun e0(s: String): Any = buffer.writeUtf8(s)
    fun J(): Byte = buffer.readByte()
    fun O(byteCount: Long) = k_2(buffer.readByteString(byteCount))
}

class k_2(@JvmField val a: ByteString)

class r_2(@JvmField val a: Options) {
    companion object {
        @JvmStatic
        fun c(vararg values: k_2) = r_2(Options.of(*values.map { it.a }.toTypedArray()))
    }
}
