// Stand-in for the measurement interpreter's scope (a child scope with read-only names).
package B1

import com.google.android.gms.internal.measurement.o_2
import evaluation.EvaluationScope

class f : EvaluationScope() {
    /** Names defined read-only (mapped to true). */
    @JvmField
    val t = HashMap<Any?, Any?>()

    /** A child scope: a copy of these values and flags. */
    fun o0(): f {
        val child = f()
        child.values.putAll(values)
        child.t.putAll(t)
        return child
    }

    /** Defines [name], read-only or not. */
    fun t0(name: String, value: o_2) {
        values[name] = value
    }

    override fun assign(name: String, value: o_2) {
        check(t[name] != true) { "$name is read-only" }
        super.assign(name, value)
    }
}
