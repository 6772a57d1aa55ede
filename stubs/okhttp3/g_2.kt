// Stands in for okhttp's Cache (renamed); hands on to the real okhttp3.Cache.
package okhttp3

import java.io.File

class g_2(directory: File, maxSize: Long) {
    val cache = Cache(directory, maxSize)
}
