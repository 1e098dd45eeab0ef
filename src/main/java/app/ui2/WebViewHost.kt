/*
 * Packs two Compose callbacks into one Function1 chosen by caseIndex: a DisposableEffect body that
 * binds a CameraX preview, and an AndroidView factory that builds a WebView for given HTML with a
 * JavaScript bridge. Each public constructor fills the shared untyped fields in its own order, and
 * invoke casts them back, so a field means something only for the case that set it.
 */
package app.ui2

import android.content.Context
import android.webkit.WebView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import bridge.PickHandler
import app.main.MainViewModel

class WebViewHost private constructor(
    private val caseIndex: Int, // 0 = DisposableEffect, 1 = AndroidView factory
    private val host: Any?, // Context in case 0, scope handed to the bridge in case 1
    private val extra: Any?, // MutableState in case 0, bridge key in case 1
    private val target: Any?, // camera target in case 0, MainViewModel in case 1
    private val owner: Any?, // lifecycle owner in case 0, pick key in case 1
    private val useCase: Any?, // camera use case in case 0, pick callback in case 1
    private val payload: Any?, // camera selector in case 0, HTML in case 1
    private val firstState: MutableState<Any?>, // enabled flag in case 0, result holder in case 1
    private val secondState: MutableState<Any?>, // passed to the binder in case 0, receives the WebView in case 1
) : Function1<Any, Any> {

    /**
     * WebView factory form; arguments land in the fields in declared order, with resultState as
     * firstState and webViewState as secondState.
     */
    constructor(
        scope: CoroutineScope,
        bridgeKey: String,
        viewModel: MainViewModel,
        pickKey: String,
        pick: suspend (String?) -> String?,
        html: String,
        resultState: MutableState<Any?>,
        webViewState: MutableState<Any?>,
    ) : this(1, scope, bridgeKey, viewModel, pickKey, pick, html, resultState, webViewState)

    /**
     * Camera form; the order is shuffled: boundState goes to extra, enabledState to firstState and
     * cameraState to secondState.
     */
    constructor(
        context: Context,
        enabledState: MutableState<Any?>,
        cameraTarget: PreviewView,
        cameraState: MutableState<Any?>,
        lifecycleOwner: LifecycleOwner,
        cameraUseCase: ImageAnalysis,
        cameraSelector: ImageCapture,
        boundState: MutableState<Any?>,
    ) : this(0, context, boundState, cameraTarget, lifecycleOwner, cameraUseCase, cameraSelector, enabledState, cameraState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any = when (caseIndex) {
        0 -> run {
            val context = host as Context
            val cameraTarget = target as PreviewView
            val lifecycleOwner = owner as LifecycleOwner
            val cameraUseCase = useCase as ImageAnalysis
            val cameraSelector = payload as ImageCapture
            val boundState = extra as MutableState<Boolean>
            val scope = p1 as DisposableEffectScope
            // With the flag false no provider is requested and disposal does nothing.
            if (!(firstState.value as Boolean)) {
                NoOpDisposable()
            } else {
                val providerFuture = ProcessCameraProvider.getInstance(context)
                // Bind the camera on the main thread once the provider is ready.
                providerFuture.addListener(
                    CameraBindRunnable(
                        providerFuture,
                        scope,
                        cameraTarget,
                        secondState as MutableState<Boolean>,
                        lifecycleOwner,
                        cameraUseCase,
                        cameraSelector,
                        boundState,
                    ),
                    ContextCompat.getMainExecutor(context),
                )
                // On dispose every use case bound through this provider is unbound, not only the
                // ones bound here.
                scope.onDispose { providerFuture.get().unbindAll() }
            }
        }
        else -> run {
            val context = p1 as Context
            val view = WebView(context)
            view.setBackgroundColor(-16777216)
            // Only JavaScript is switched on; file, content, DOM storage, pop-up windows and
            // geolocation are all turned off before anything is loaded.
            view.settings.javaScriptEnabled = true
            view.settings.allowFileAccess = false
            view.settings.allowContentAccess = false
            view.settings.domStorageEnabled = false
            view.settings.javaScriptCanOpenWindowsAutomatically = false
            view.settings.setSupportMultipleWindows(false)
            view.settings.setGeolocationEnabled(false)
            view.webViewClient = BlockingWebViewClient()
            // Pick results from the page end up in firstState through this callback.
            val onResult = { result: Any? -> firstState.value = result }
            val pickHandler = PickHandler()
            pickHandler.viewModel = target as MainViewModel
            pickHandler.key = owner as String
            pickHandler.onResult = onResult
            pickHandler.pick = useCase as suspend (String?) -> String?
            val bridge = WebPostBridge(view, host as CoroutineScope, extra as String, pickHandler)
            // Page scripts reach the bridge as a global object under this name; it is registered
            // before the HTML loads so the first page sees it.
            view.addJavascriptInterface(bridge, "MomentumAndroid")
            view.loadDataWithBaseURL(null, payload as String, "text/html", "utf-8", null)
            // The view is published to secondState and also returned for AndroidView to display.
            secondState.value = view
            view
        }
    }
}
