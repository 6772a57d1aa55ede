// Stand-ins for Google Play services' Gservices access: the process cache holder (D1_2), the
// settings provider's URIs (F1_2), the bulk prefix load (E0_2), the change observer (H1_2) and the
// failure of a provider query (I1_2).
package com.google.android.gms.internal.measurement

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri

object D1_2 {
    @JvmField
    val a = G1_2()
}

object F1_2 {
    @JvmField
    val a: Uri = Uri.parse("content://com.google.android.gsf.gservices")

    @JvmField
    val b: Uri = Uri.parse("content://com.google.android.gsf.gservices/prefix")
}

object E0_2 {
    /** Every key and value under [prefixes]. */
    @JvmStatic
    fun a(resolver: ContentResolver, prefixes: Array<String>): HashMap<Any?, Any?> {
        val cursor = resolver.query(F1_2.b, null, null, prefixes, null) ?: throw I1_2("Failed to connect to GservicesProvider")
        val values = HashMap<Any?, Any?>()
        cursor.use { while (it.moveToNext()) values[it.getString(0)] = it.getString(1) }
        return values
    }
}

class H1_2(private val cache: G1_2, flags: Int) : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        cache.a.set(true)
    }
}

class I1_2(message: String) : Exception(message)
