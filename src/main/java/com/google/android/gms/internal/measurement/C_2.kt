package com.google.android.gms.internal.measurement

import evaluation.EvaluationScope

/** A command that assigns a value and yields the scope it assigned it in. */
interface C_2 {
    fun o(value: o_2): EvaluationScope
}
