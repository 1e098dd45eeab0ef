package app.ui2

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ResolveRequestJob(
    val context: Context,
    val launcher: ActivityResultLauncher<String>,
    val recorder: AudioRecorder,
    val onStart: (Any?) -> Unit,
    val strings: AppStrings,
    val onCancel: (Any?) -> Unit,
    val onFinish: (Any?, Any?) -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // Every press in this area goes to VoiceRecorder with all the recorder callbacks; this
        // suspends while the pointer input is active.
        scope.detectTapGestures(
            onPress = VoiceRecorder(context, launcher, recorder, onStart, strings, onCancel, onFinish),
        )
    }
}
