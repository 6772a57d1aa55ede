package util

import android.os.Build
import java.io.IOException
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Platform constants, date-time parsing and track-type names. */
object PlatformUtil {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT

    private val dateTime = DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneOffset.UTC)

    /** Reads an RFC 3339 date-time (UTC when it has no offset) as epoch milliseconds. */
    @Throws(IOException::class)
    fun parseDateTime(value: String?): Long = try {
        Instant.from(dateTime.parse(value ?: "")).toEpochMilli()
    } catch (e: DateTimeException) {
        throw IOException("Bad date-time: $value", e)
    }

    fun describeTrackType(trackType: Int): String = when (trackType) {
        MimeTypeUtil.TRACK_TYPE_AUDIO -> "audio"
        MimeTypeUtil.TRACK_TYPE_VIDEO -> "video"
        MimeTypeUtil.TRACK_TYPE_TEXT -> "text"
        MimeTypeUtil.TRACK_TYPE_IMAGE -> "image"
        else -> "unknown"
    }
}
