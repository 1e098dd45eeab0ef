package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.main.MainViewModel
import com.sybenix.app.data.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The top bar's dropdown menu, its items in [tint]. */
@Composable
fun OverflowMenu(expanded: Boolean, onDismiss: () -> Unit, tint: Color, content: @Composable ColumnScope.() -> Unit) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss, containerColor = ColorPalette.menuBackground) {
        androidx.compose.runtime.CompositionLocalProvider(androidx.compose.material3.LocalContentColor provides tint) { content() }
    }
}

/**
 * Another user's profile menu: block, or unblock a blocked one, with the profile's block jobs
 * ([blockUserJob2], [BlockUserJob]), which store the answer in [profileState] and bump
 * [groupState]. The menu closes on a pick. No item opens the profile's dialog ([dialogState]).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileOverflowItems(
    profile: Profile,
    scope: CoroutineScope,
    api: MainViewModel,
    strings: AppStrings,
    menuState: MutableState<Boolean>,
    profileState: MutableState<Profile?>,
    groupState: MutableIntState,
    dialogState: MutableState<Any?>,
) {
    DropdownMenuItem(
        text = { Text(if (profile.blocked) strings.unblockLabel() else strings.notBlockedLabel()) },
        onClick = {
            menuState.value = false
            scope.launch {
                if (profile.blocked) BlockUserJob(api, profile, profileState, groupState).run()
                else blockUserJob2(api, profile, profileState as MutableState<Any?>, groupState)
            }
        },
    )
}
