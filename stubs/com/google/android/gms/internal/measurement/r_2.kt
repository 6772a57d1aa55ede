// Stand-in for the Play services measurement evaluator's call expression (obfuscated name).
package com.google.android.gms.internal.measurement

/** A call of the function named [c] with the arguments [r]. */
class r_2(val c: String, val r: List<o_2>) : o_2
