package c6

/** Tells which optional libraries are on the class path. */
class b_2 {
    companion object {
        @JvmStatic
        fun y(dependency: i5.a_2): Boolean = try {
            Class.forName(dependency.a)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
