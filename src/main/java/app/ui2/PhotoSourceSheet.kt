/*
 * Builds the body of a photo source sheet with two rows: camera and gallery. Each row closes the
 * sheet by clearing dialogState and then runs its action. isPrimary picks the camera label and the
 * value passed to onCamera. It also decides whether the gallery request asks for images only or
 * videos only. allowMulti picks which of the two launchers receives the gallery request.
 */
package app.ui2

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcon

fun photoSourceSheet(
    isPrimary: Boolean,
    strings: AppStrings,
    onCamera: (Boolean) -> Unit,
    allowMulti: Boolean,
    firstPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    secondPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    dialogState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val label = if (isPrimary) strings.cameraOptionPrimary() else strings.cameraOption()
    renderRow(dialogState, "camera", label) { onCamera(isPrimary) }
    val second = strings.galleryOption()
    renderRow(dialogState, "ui_image", second) {
        // With isPrimary true the picker offers only images. With false it offers only videos.
        val request = PickVisualMediaRequest(
            if (isPrimary) ActivityResultContracts.PickVisualMedia.ImageOnly
            else ActivityResultContracts.PickVisualMedia.VideoOnly,
        )
        // The request is the same either way. Only the launcher differs, with firstPicker used
        // when allowMulti is true.
        if (allowMulti) firstPicker.launch(request) else secondPicker.launch(request)
    }
}

// One tappable option row of the sheet: closes the sheet, then runs the action.
@Composable
fun renderRow(
    dialogState: MutableState<Boolean>,
    icon: String,
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable {
                // The sheet flag is cleared before onClick runs, so every row closes the sheet
                // whatever its action does.
                dialogState.value = false
                onClick()
            }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn at size 28, then a 14 dp gap separates it from the label.
        AppIcon(icon, 28)
        Spacer(Modifier.width(14.dp))
        Text(label, style = AppTextStyles.body.copy(fontSize = 18.sp))
    }
}
