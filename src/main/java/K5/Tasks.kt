package K5

/** A retry backoff: initial and maximum delay and how it grows. */
class b_2(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: c_2)

enum class c_2 { a }

/** A task run: [b] its name, [a] when it ran. */
class f(@JvmField val b: String, @JvmField val a: Long) {
    fun b(): String = b
}
