// Stand-in for ExoPlayer's Subtitle (cues indexed by time).
package H1

interface g_2 {
    fun b(time: Long): Int
    fun i(index: Int): Long
    fun p(time: Long): List<Any?>
    fun r(): Int
}
