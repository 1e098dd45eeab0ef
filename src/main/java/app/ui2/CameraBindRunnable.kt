/*
 * Binds the camera to a lifecycle owner with a preview shown in the given view and one extra use
 * case. Because it is a Runnable, it can be handed to an executor or a future listener. Each run
 * rebuilds the preview, picks the front or back camera from the current state and rebinds from
 * scratch.
 */
package app.ui2

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class CameraBindRunnable(
        val cameraProvider: ListenableFuture<ProcessCameraProvider>,
        runtimeState: DisposableEffectScope,
        val previewView: PreviewView,
        val useFrontCamera: MutableState<Boolean>,
        val lifecycleOwner: LifecycleOwner,
        val analysisUseCase: ImageAnalysis,
        val captureUseCase: ImageCapture,
        val useTorch: MutableState<Boolean>,
    ) : Runnable {
        override fun run() {
            // get() waits for the provider future and blocks the calling thread if that future has
            // not completed yet.
            val p = cameraProvider.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val cameraSelector = if (useFrontCamera.value) { CameraSelector.DEFAULT_FRONT_CAMERA } else { CameraSelector.DEFAULT_BACK_CAMERA }
            // Any binding failure is caught and discarded, so the camera simply stays unbound.
            runCatching {
                // Clearing all earlier bindings first lets repeated runs, such as after a camera
                // switch, rebind without colliding with the previous session.
                p.unbindAll()
                // Only one of the analysis or capture use cases is bound next to the preview, and
                // useTorch decides which one.
                if (useTorch.value) {
                    p.bindToLifecycle(lifecycleOwner, cameraSelector, preview, analysisUseCase)
                } else {
                    p.bindToLifecycle(lifecycleOwner, cameraSelector, preview, captureUseCase)
                }
            }
        }
    }
