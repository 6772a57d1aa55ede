// Stand-in for the Play services measurement evaluator's preconditions (obfuscated name).
package com.google.android.gms.internal.measurement

import evaluation.EvaluationScope

object Q1_2 {
    /** Throws NullPointerException when there is no scope to evaluate in. */
    @JvmStatic
    fun g(scope: EvaluationScope?) {
        if (scope == null) throw NullPointerException("scope")
    }
}
