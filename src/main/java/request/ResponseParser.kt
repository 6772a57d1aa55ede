package request

import android.net.Uri
import java.io.IOException
import java.io.InputStream

/** Turns a loaded response into a value. */
interface ResponseParser {
    @Throws(IOException::class)
    fun parse(responseUri: Uri, responseStream: InputStream): Any?
}
