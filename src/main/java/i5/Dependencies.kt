package i5

/** An optional library, found by its class [a]. */
interface a_2 {
    val a: String
}

enum class j_2(override val a: String) : a_2 { EXOPLAYER("com.google.android.exoplayer2.ExoPlayerLibraryInfo") }

enum class p_2(override val a: String) : a_2 { MEDIA3("androidx.media3.common.MediaLibraryInfo") }
