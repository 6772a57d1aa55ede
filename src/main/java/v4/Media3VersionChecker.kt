/*
 * Reads a static VERSION field by reflection, giving null on any failure.
 */
package v4

/** Reads the Media3 version. */
class Media3VersionChecker {
    companion object {
        @JvmStatic
        fun version(): String? = runCatching { Class.forName(i5.Media3Dependency.MEDIA3.className).getField("VERSION").get(null) as String? }.getOrNull()
    }
}
