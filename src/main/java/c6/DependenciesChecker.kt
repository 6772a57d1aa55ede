package c6

/** Tells which optional libraries are on the class path. */
class DependenciesChecker {
    companion object {
        @JvmStatic
        fun isAvailable(dependency: i5.OptionalDependency): Boolean = try {
            Class.forName(dependency.className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
