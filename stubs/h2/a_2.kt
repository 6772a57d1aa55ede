// Stand-in for Sentry's util.Objects (requireNonNull); the project's own check does the work.
package h2

import validation.Checks

object a_2 {
    @JvmStatic
    fun O(value: Any?, message: String): Any = Checks.requireNonNull(value, message)
}
