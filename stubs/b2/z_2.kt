// Stand-in for Google Play services' Preconditions (checkNotNull).
package b2

object z_2 {
    @JvmStatic
    fun j(value: Any?): Any = value ?: throw NullPointerException("null reference")
}
