/*
 * Handles one press on the record control. Without microphone permission it only asks for it, so
 * recording waits for a later press. Otherwise it starts a recorder into a timestamped file under
 * the cache voice folder. The recorder, file and start time live in recorderState, shared between
 * start and stop. After release the recorder is stopped and freed, and the clip is handed to
 * onRecorded or deleted.
 */
package app.ui2

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import kotlin.coroutines.cancellation.CancellationException

/** Hold-to-record voice: a press starts capturing, the release stops it and hands the clip on. */
internal class VoiceRecorder(
    private val context: Context,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val recorderState: AudioRecorder,
    private val onError: (Any) -> Unit,
    private val callbacks: AppStrings,
    private val onStart: (Long?) -> Unit,
    private val onRecorded: (java.io.File, Double) -> Unit
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(p1: PressGestureScope, p2: Offset) {
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            return
        }
        // Any throwable from startRecorder becomes the failure message, and onStart is never
        // called.
        val noException = try {
            startRecorder()
            true
        } catch (_: Throwable) {
            false
        }
        if (!noException) {
            onError(callbacks.recordingFailedMessage())
            return
        } else {
            // onStart gets the start time now and null once the press ends, bracketing the
            // recording.
            onStart(recorderState.startTimeMillis)
            var cancelled: CancellationException? = null
            // A coroutine cancellation is caught here so the stop and cleanup below still run, and
            // the press counts as not held.
            val held = try {
                p1.tryAwaitRelease()
            } catch (e: CancellationException) {
                cancelled = e
                false
            }
            onStart(null)
            // A cancelled press or a hold under 800 ms just drops the file.
            val duration = (System.currentTimeMillis() - recorderState.startTimeMillis)
                .toDouble() / 1_000.0
            val stoppedFile = recorderState.recorder?.run {
                // A failure of stop is treated like a discarded clip rather than propagated.
                val setThrew = try {
                    stop()
                    false
                } catch (_: Throwable) {
                    true
                }
                // The recorder is released and cleared on every path, so a later press always
                // builds a new one.
                release()
                recorderState.recorder = null
                val file = recorderState.outputFile
                // A 500 ms hold falls under the 800 ms limit, so its file is deleted.
                val tooShort = (System.currentTimeMillis() - recorderState.startTimeMillis) < 800
                if (!held || setThrew || tooShort) {
                    file?.delete()
                    null
                } else file
            }
            // The cancellation is rethrown only after cleanup, and before either callback runs.
            cancelled?.let { throw it }
            if (stoppedFile != null) {
                onRecorded(stoppedFile, duration)
            } else if (held) {
                onError(callbacks.tooShortMessage())
            }
            return
        }
    }

    /**
     * recorderState is updated only after start succeeds. On failure the recorder is released and
     * the error rethrown to invoke.
     */
    private fun startRecorder() {
        val cacheDir = recorderState.context.cacheDir
        val dir = java.io.File(cacheDir, "voice")
        dir.mkdirs()
        val getTime = "voice_" + System.currentTimeMillis() + ".m4a"
        val output = java.io.File(dir, getTime)
        // From API 31 the recorder is built with the context, and older versions use the
        // no-argument constructor.
        val recorder = if (android.os.Build.VERSION.SDK_INT >= 31) {
            android.media.MediaRecorder(recorderState.context)
        } else {
            android.media.MediaRecorder()
        }
        // Source, format, encoder and output must be set in this order before prepare and start.
        // This recording is configured at 64 kbps and 44.1 kHz.
        val ret = try { recorder.run {
            setAudioSource(1)
            setOutputFormat(2)
            setAudioEncoder(3)
            setAudioEncodingBitRate(64_000)
            setAudioSamplingRate(44_100)
            setOutputFile(output.absolutePath)
            prepare()
            start()
            recorder
        } } catch (e: Throwable) {
            recorder.release()
            throw e
        }
        recorderState.recorder = ret
        recorderState.outputFile = output
        // The start time is taken after start, so both the duration and the 800 ms check measure
        // from actual capture.
        recorderState.startTimeMillis = System.currentTimeMillis()
    }
}
