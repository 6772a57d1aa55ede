/*
 * Reads ExoPlayer's static VERSION field by reflection, yielding null on any failure, such as the
 * library being absent.
 */
package r4

/** Reads the ExoPlayer version. */
class ExoPlayerVersionChecker {
    companion object {
        @JvmStatic
        fun version(): String? = runCatching { Class.forName(i5.ExoPlayerDependency.EXOPLAYER.className).getField("VERSION").get(null) as String? }.getOrNull()
    }
}
