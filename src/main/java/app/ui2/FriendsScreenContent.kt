/*
 * Lays out the friends screen: a scrolling column with a pixel title and a card holding a heading,
 * description, name field, hint, submit button and a tappable secondary text. The caller owns
 * searchQuery and onRefresh. Both the field's submit and the button call onRefresh. The secondary
 * text passes a remembered ViewModelAction built from client to clickable.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import app.main.ViewModelAction
import app.pixel.PixelTitle

@Composable
fun BoxWithConstraintsScope.FriendsScreenContent(
    strings: AppStrings,
    onRefresh: () -> Unit,
    client: MainViewModel,
    searchQuery: MutableState<String>
) {
    // heightIn with maxHeight from the constraints scope makes the column at least as tall as the
    // box. Center arrangement then centers short content vertically, while verticalScroll lets
    // taller content scroll.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .heightIn(min = maxHeight)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PixelTitle("friends", 3f)
        Spacer(Modifier.height(20.dp))
        // The card is capped at 420 dp wide so it does not stretch across wide layouts.
        PxCard(
            Modifier.widthIn(max = 420.dp),
            Brush.verticalGradient(listOf(Color(0xE61B1E2B), Color(0xE613151D)))
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                PxHeading(strings.cardTitle(), PxType.title, 22.sp, Modifier.fillMaxWidth())
                Text(strings.cardDescription(), style = PxType.body)
                // StateSetter is wrapped in remember so the same instance is passed on each
                // recomposition instead of a new one.
                PxTextField(
                    searchQuery.value,
                    remember { StateSetter(searchQuery, 25) },
                    placeholder = "@name",
                    keyboardType = KeyboardType.Ascii,
                    onSubmit = onRefresh
                )
                Text(strings.cardHint(), style = PxType.body.copy(fontSize = 12.sp))
                // The button stays clickable; it is only dimmed until the name has three characters
                PxButton(
                    strings.submitLabel(),
                    Modifier.fillMaxWidth().alpha(if (searchQuery.value.length >= 3) 1f else 0.4f),
                    onClick = onRefresh
                )
                // Keyed on client, so a new action is built only when a different view model is
                // passed in.
                val onSecondaryAction = remember(client) { ViewModelAction(client, 6) }
                Text(
                    strings.secondaryActionLabel(),
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onSecondaryAction).padding(8.dp),
                    textAlign = TextAlign.Center,
                    style = PxType.label.copy(color = ColorPalette.link)
                )
            }
        }
    }
}
