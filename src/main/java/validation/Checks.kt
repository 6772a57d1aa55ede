package validation

object Checks {
    /** Returns [value], or throws IllegalArgumentException with [message] when it is null. */
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw IllegalArgumentException(message)
}
