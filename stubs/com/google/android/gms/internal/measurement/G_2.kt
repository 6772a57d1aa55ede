// Stand-in for the Play services measurement evaluator's function name (obfuscated name).
package com.google.android.gms.internal.measurement

class G_2(private val name: String) {
    override fun toString(): String = name
}
