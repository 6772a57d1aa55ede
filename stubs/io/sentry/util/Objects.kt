// Stand-in for Sentry's util.Objects (requireNonNull); the project's own check does the work.
package io.sentry.util

import validation.Checks

object Objects {
    @JvmStatic
    fun requireNonNull(value: Any?, message: String): Any = Checks.requireNonNull(value, message)
}
