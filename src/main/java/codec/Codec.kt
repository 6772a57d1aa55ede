package codec

import android.media.MediaCodec
import android.media.MediaFormat
import java.io.IOException

/** The format of the track a codec is made for. */
class TrackFormat(val sampleMimeType: String?)

/** What a codec adapter is made from: the track's format and the platform format to configure the codec with. */
class CodecConfiguration(val format: TrackFormat, val mediaFormat: MediaFormat)

/** Wraps a started [MediaCodec]. */
interface CodecAdapter {
    val codec: MediaCodec

    /** The index of a free input buffer, or -1 when none is free yet. */
    fun dequeueInputBufferIndex(): Int

    fun release()
}

interface CodecAdapterFactory {
    @Throws(IOException::class)
    fun intercept(chain: CodecConfiguration): CodecAdapter
}
