// Stands in for the ExoPlayer library on the class path (its version constant).
package com.google.android.exoplayer2

object ExoPlayerLibraryInfo {
    @JvmField
    val VERSION = "2.19.1"
}
