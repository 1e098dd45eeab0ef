/*
 * Request body that writes a byte array in 64 KiB chunks, flushing after each one and calling the
 * listener with the fraction sent so far.
 */
package app.call

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** Streams a byte array to OkHttp in chunks, reporting upload progress as a fraction. */
class ProgressRequestBody(
    private val bytes: ByteArray,
    private val client: MediaType?,
    private val progressListener: (Float) -> Unit,
) : RequestBody() {

    override fun contentType(): MediaType? = client

    override fun writeTo(sink: BufferedSink) {
        val total = bytes.size
        var sent = 0
        val buf = 65536
        while (sent < total) {
            val len = minOf(buf, total - sent)
            sink.write(bytes, sent, len)
            sink.flush()
            sent += len
            // Called after each chunk. For example, 150,000 bytes report about 0.44, 0.87, then
            // 1.0. An empty array writes nothing and reports nothing.
            progressListener(sent.toFloat() / total.toFloat())
        }
    }

    override fun contentLength(): Long = bytes.size.toLong()
}
