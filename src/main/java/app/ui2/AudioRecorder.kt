package app.ui2

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/**
 * Holds a media recorder, its output file and the recording start time.
 */
class AudioRecorder(ctx: Context) {

    val context: Context = ctx
    /**
     * recorder and outputFile stay null, and startTimeMillis stays 0, until assigned.
     */
    var recorder: MediaRecorder? = null
    var outputFile: File? = null
    var startTimeMillis: Long = 0
}
