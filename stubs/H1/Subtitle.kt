// Stand-in for ExoPlayer's Subtitle (cues indexed by time).
package H1

interface Subtitle {
    fun getNextEventTimeIndex(time: Long): Int
    fun getEventTime(index: Int): Long
    fun getCues(time: Long): List<Any?>
    fun getEventTimeCount(): Int
}
