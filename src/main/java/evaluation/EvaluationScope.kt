package evaluation

import com.google.android.gms.internal.measurement.o_2

/** Variable scope of the measurement expression evaluator. */
open class EvaluationScope {
    val values = HashMap<String, o_2>()

    open fun assign(name: String, value: o_2) {
        values[name] = value
    }
}
