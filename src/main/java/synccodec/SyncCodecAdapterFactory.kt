/*
 * Creates, configures and starts a MediaCodec decoder for a format, then wraps it in an adapter
 * that releases the codec on release.
 */
package synccodec

import android.media.MediaCodec
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration

/** Makes adapters that use their decoder synchronously. */
class SyncCodecAdapterFactory : CodecAdapterFactory {
    override fun intercept(chain: CodecConfiguration): CodecAdapter {
        // The !! throws when the format has no sample MIME type.
        val decoder = MediaCodec.createDecoderByType(chain.format.sampleMimeType!!)
        decoder.configure(chain.mediaFormat, null, null, 0)
        decoder.start()
        return object : CodecAdapter {
            override val codec = decoder
            // A timeout of 0 means no waiting: -1 comes back when no input buffer is free.
            override fun dequeueInputBufferIndex() = decoder.dequeueInputBuffer(0)
            override fun release() = decoder.release()
        }
    }
}
