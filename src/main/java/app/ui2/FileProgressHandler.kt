/*
 * Turns a two-argument callback into a launched upload. The first argument must be a File and the
 * second a Double, or the casts throw, and every call starts a new FileUploadCoroutine that
 * carries the other captured values unchanged.
 */
package app.ui2

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel

/** Receives a file and a value and starts a [FileUploadCoroutine] for them in [scope]. */
class FileProgressHandler(val scope: CoroutineScope, val client: MainViewModel, val source: UploadSource, val uploadState: H0.c0_2, val id: Int,
                          val activity: R0.u_2, val placeBounce: q0.A_2, val enterState: H0.c0_2) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val file = p1 as File
        val progress = p2 as Double
        val upload = FileUploadCoroutine(
            client,
            source,
            progress,
            file,
            uploadState,
            id,
            activity,
            placeBounce,
            enterState
        )
        // launch returns at once, so Unit is returned before the upload finishes.
        scope.launch(block = upload)
        return Unit
    }
}
