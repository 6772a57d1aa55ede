// Stand-in for Sentry's util.Objects (requireNonNull).
package h2

object a_2 {
    @JvmStatic
    fun O(value: Any?, message: String): Any = value ?: throw IllegalArgumentException(message)
}
