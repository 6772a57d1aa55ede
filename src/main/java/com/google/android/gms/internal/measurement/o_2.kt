package com.google.android.gms.internal.measurement

/** A value of the measurement expression evaluator. */
interface o_2
