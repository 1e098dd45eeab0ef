/*
 * Decodes the image at imageUrl on the IO dispatcher, then stores the resulting bitmap in
 * ContactList back on the calling context.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmapJob(
    context: Context,
    imageUrl: Uri,
    ContactList: MutableState<Bitmap?>
) {
    ContactList.value = withContext(Dispatchers.IO) {
        decodeBitmap(context, imageUrl)
    }
}
