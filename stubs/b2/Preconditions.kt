// Stand-in for Google Play services' Preconditions (checkNotNull).
package b2

object Preconditions {
    @JvmStatic
    fun checkNotNull(value: Any?): Any = value ?: throw NullPointerException("null reference")
}
