package r4

/** Reads the ExoPlayer version. */
class j_2 {
    companion object {
        @JvmStatic
        fun d(): String? = runCatching { Class.forName(i5.j_2.EXOPLAYER.a).getField("VERSION").get(null) as String? }.getOrNull()
    }
}
