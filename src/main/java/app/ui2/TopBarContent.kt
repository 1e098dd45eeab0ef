/*
 * Chooses the top bar actions from the loaded profile. Any profile gets a share action, the user's
 * own profile gets a settings gear, and someone else's profile gets a dots button with an overflow
 * menu. With no profile loaded, nothing is drawn. The clicks only set state flags or navigate, and
 * the menu entries come from ProfileOverflowItems, which receives the shared scope, API and state
 * holders.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Profile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

@Composable
fun TopBarContent(
    navigator: TabNavigator,
    profileState: MutableState<Profile?>,
    shareState: MutableState<Boolean>,
    menuState: MutableState<Boolean>,
    scope: CoroutineScope,
    api: MainViewModel,
    strings: AppStrings,
    groupState: MutableIntState,
    dialogState: MutableState<Any?>
) {
    val profile = profileState.value
    if (profile != null) {
        ActionWithCount(
            icon = "ui_share",
            alpha = 0.8f,
            onClick = { shareState.value = true })
    }
    val own = profileState.value
    if (own?.isMe == true) {
        ActionWithCount(
            icon = "ui_gear",
            onClick = { navigator.open(Screen.Settings) })
    }
    // takeIf yields null for the user's own profile, so the gear and the dots menu are never shown
    // together.
    val other = profileState.value?.takeIf { !it.isMe }
    if (other != null) {
        Box {
            ActionWithCount(
                icon = "ui_dots",
                alpha = 0.8f,
                onClick = { menuState.value = true })
            OverflowMenu(
                expanded = menuState.value,
                onDismiss = { menuState.value = false },
                tint = ColorPalette.tint3,
            ) {
                ProfileOverflowItems(
                    profile = other,
                    scope = scope,
                    api = api,
                    strings = strings,
                    menuState = menuState,
                    profileState = profileState,
                    groupState = groupState,
                    dialogState = dialogState,
                )
            }
        }
    }
}
