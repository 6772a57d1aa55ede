package preconditions

object Guard {
    /** Returns [value], or throws NullPointerException when it is null. */
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
