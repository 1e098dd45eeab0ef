/*
 * Draws one 54dp square thumbnail in a strip of attachments. It is outlined when its index equals
 * selectedIndex, a tap selects it, and a small corner button deletes it from the shared list.
 * Selection is stored in selectionState as an index into items, so removing an item also has to
 * move that index. The remove button is the Box's last child, so it draws over the image.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SelectableItemRow(
    selectedIndex: Int,
    selectionState: MutableState<Int>,
    items: SnapshotStateList<Attachment>,
    index: Int
): Unit {
    // index must be a valid position in items at composition time, because items[index] below is
    // read directly.
    val selected = index == selectedIndex
    Box(
        modifier = Modifier.size(54.dp)
    ) {
        // Clipping comes before the border and clickable, so both the outline and the tap ripple
        // follow the 8dp rounded corners.
        val imageModifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .then(
                if (selected) Modifier.border(2.dp, ColorPalette.highlight, RoundedCornerShape(8.dp))
                else Modifier
            )
            .clickable { selectionState.value = index }
        val attachment = items[index]
        // User avatars go through UserAvatar, and every other source is passed with
        // ContentScale.Crop to d4.q_2.a.
        if (attachment.isUserAvatar) {
            UserAvatar(attachment.source, imageModifier)
        } else {
            d4.q_2.a(attachment.source, imageModifier, ContentScale.Crop)
        }
        // Remove button in the top corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(18.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xB3000000))
                .clickable {
                    // Removing an item shifts every later item down one index. For example, with
                    // four items and index 3 selected, removing index 1 leaves only indices 0 to
                    // 2, so the stored 3 would point past the end; resetting the selection to 0
                    // avoids tracking that shift.
                    items.removeAt(index)
                    selectionState.value = 0
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "✕",
                style = AppTextStyles.labelStyle.copy(color = Color.White, fontSize = 10.sp)
            )
        }
    }
}
