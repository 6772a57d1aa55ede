/*
 * Wraps a platform MediaCodec decoder in a CodecAdapter running in asynchronous mode. The
 * decoder's callbacks run on a HandlerThread of their own and queue each free input-buffer index.
 * The adapter drains that queue without blocking, getting -1 when it is empty. Each adapter owns
 * one decoder and one thread and frees both in release.
 */
package io.sentry

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import codec.CodecAdapter
import codec.CodecConfiguration
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import util.PlatformUtil

/** Makes adapters that run their decoder asynchronously, its callbacks on a thread of its own. */
class AsyncCodecAdapterFactory(private val trackType: Int) {
    @Throws(IOException::class)
    fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        // Throws NullPointerException when the format has no MIME type.
        val decoder = MediaCodec.createDecoderByType(configuration.format.sampleMimeType!!)
        val thread = HandlerThread("Codec:" + PlatformUtil.describeTrackType(trackType))
        // Started first, because an unstarted HandlerThread has no looper for the callback
        // Handler.
        thread.start()
        val freeInputs = LinkedBlockingQueue<Int>()
        decoder.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                freeInputs.add(index)
            }

            override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {}
            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {}
            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}
        }, Handler(thread.looper))
        // Must come after setCallback, since setting a callback before configure is what selects
        // asynchronous mode.
        decoder.configure(configuration.mediaFormat, null, null, 0)
        decoder.start()
        return object : CodecAdapter {
            override val codec = decoder
            override fun dequeueInputBufferIndex() = freeInputs.poll() ?: -1
            override fun release() {
                decoder.release()
                thread.quit()
            }
        }
    }
}
