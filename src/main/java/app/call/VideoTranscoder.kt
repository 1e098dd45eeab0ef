/*
 * Runs a video transcode as a suspending call and reports progress while it runs. A child loop
 * polls the transformer every 300 ms, while the main body configures a builder, starts the job,
 * and suspends until the continuation handed to FileEntry is resumed. The finally block cancels
 * the loop, and cancellation stops the transformer and deletes the output.
 */
package app.call

import android.content.Context
import android.os.Looper
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoTranscoder {
    suspend fun transcode(context: Context, input: M3.k_2, outputFile: File, onProgress: (Float) -> Unit): File {
        return coroutineScope {
            val transformerRef = Ref.ObjectRef<M3.Y_2?>()

            // Progress polling loop
            val pollJob = launch {
                val progressHolder = E2.j()
                // coroutineScope waits for every child, so this endless loop ends only through the
                // cancel in the finally block.
                while (true) {
                    delay(300)
                    val transformer = transformerRef.element ?: continue
                    // Throwing here fails the scope, which cancels the pending suspension and runs
                    // the cleanup at 356.
                    if (Looper.myLooper() != transformer.j) {
                        throw IllegalStateException("Transformer is accessed on the wrong thread.")
                    }
                    val state = transformer.t
                    // Only progress state 2 fills progressHolder with a current value
                    var progressState = 3
                    if (state != 1 && state != 2 && state != 3 && state != 4) {
                        if (state == 5 || state == 6) {
                            progressState = 1
                        } else {
                            val internal = transformer.p
                            if (internal == null || internal.A) {
                                progressState = 0
                            } else {
                                synchronized(internal.r) {
                                    progressState = internal.y
                                    if (progressState == 2) {
                                        progressHolder.a = internal.z
                                    }
                                }
                            }
                        }
                    }
                    if (progressState == 2) {
                        // The percentage becomes a fraction; for example, 45 is reported as 0.45.
                        val pct = progressHolder.a / 100f
                        onProgress(pct)
                    }
                }
            }

            val result = try {
                suspendCancellableCoroutine<File> { cont ->
                    val builder = M3.X_2(context)
                    val videoMime = A2.Q_2.l("video/avc")
                    D2.k_2.d("Not a video MIME type: $videoMime", A2.Q_2.k(videoMime))
                    builder.c = videoMime

                    val audioMime = A2.Q_2.l("audio/mp4a-latm")
                    D2.k_2.d("Not an audio MIME type: $audioMime", A2.Q_2.h(audioMime))
                    builder.b = audioMime

                    val encoderFactory = M3.o_2(context)
                    val videoSettings = M3.h0_2(2_000_000, -1, -1, false)
                    encoderFactory.U = videoSettings
                    val videoEncoderFactory = M3.o_2(encoderFactory)
                    builder.j = videoEncoderFactory

                    // cont is passed only to FileEntry and the cancellation hook, so normal
                    // completion depends on FileEntry resuming it.
                    val listener = FileEntry(cont, outputFile)
                    builder.g.a(listener)

                    val transformer = builder.a()
                    transformerRef.element = transformer
                    transformer.b(input, outputFile.absolutePath)

                    // On cancellation the transformer is stopped and any partial output file is
                    // removed.
                    cont.invokeOnCancellation { _: Throwable? ->
                        transformer.a(true)
                        outputFile.delete()
                    }
                }
            } finally {
                // Runs on success, failure and cancellation alike, so the polling child never
                // keeps the scope open.
                pollJob.cancel()
            }

            result
        }
    }
}
