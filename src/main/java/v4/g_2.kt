package v4

/** Reads the Media3 version. */
class g_2 {
    companion object {
        @JvmStatic
        fun c(): String? = runCatching { Class.forName(i5.p_2.MEDIA3.a).getField("VERSION").get(null) as String? }.getOrNull()
    }
}
