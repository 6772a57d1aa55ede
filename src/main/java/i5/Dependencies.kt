package i5

/** An optional library, found by its class [className]. */
interface OptionalDependency {
    val className: String
}

enum class ExoPlayerDependency(override val className: String) : OptionalDependency { EXOPLAYER("com.google.android.exoplayer2.ExoPlayerLibraryInfo") }

enum class Media3Dependency(override val className: String) : OptionalDependency { MEDIA3("androidx.media3.common.MediaLibraryInfo") }
