package app.icons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** The app's icon [name] (`ui_group`, …) at [size] dp; drawn as an outlined tile, described by its name. */
@Composable
fun AppIcon(name: String, size: Int) {
    Box(
        Modifier
            .size(size.dp)
            .border(1.5.dp, LocalContentColor.current, RoundedCornerShape((size / 4).dp))
            .semantics { contentDescription = name }
    )
}
