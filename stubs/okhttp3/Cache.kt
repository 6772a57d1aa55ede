// Stand-ins for okhttp's Response (E_2), Request (C_2) and CacheControl (i_2); the cache-control
// parsing is okhttp's own (okhttp3.CacheControl.parse).
package okhttp3

/** A response: [s] its code. */
class E_2(@JvmField val s: Int, private val headers: Headers) {
    private var cacheControl: i_2? = null

    fun e(name: String): String? = headers[name]

    fun a(): i_2 = cacheControl ?: i_2.a(headers).also { cacheControl = it }
}

/** A request: [c] its headers, [e] their cache control once parsed. */
class C_2(@JvmField val c: Headers) {
    @JvmField
    var e: i_2? = null
}

/** [b] no-store, [c] max-age seconds (-1 if absent), [e] private, [f_2] public. */
class i_2(control: CacheControl) {
    @JvmField val b = control.noStore
    @JvmField val c = control.maxAgeSeconds
    @JvmField val e = control.isPrivate
    @JvmField val f_2 = control.isPublic

    companion object {
        @JvmStatic
        fun a(headers: Headers) = i_2(CacheControl.parse(headers))
    }
}
