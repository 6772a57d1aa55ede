// Stand-in for the Play services measurement evaluator's function (obfuscated name).
package com.google.android.gms.internal.measurement

import evaluation.EvaluationScope

/** A callable function; [a] lists the names it answers to. */
abstract class t_2(names: List<G_2>) {
    val a: List<G_2> = ArrayList(names)

    abstract fun b(name: String, scope: EvaluationScope, args: List<o_2>): o_2
}
