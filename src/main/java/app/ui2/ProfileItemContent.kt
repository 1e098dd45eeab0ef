/*
 * Returns lazy-list item content that draws a profile section for one profile. Kind 0 builds the
 * model with no app state. Any other kind first adds a 12 dp gap, then passes the host's state
 * only when the profile is the user's own.
 */
package app.ui2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sybenix.app.data.Profile
import profileview.ProfileSection
import profileview.rememberProfileModel
import app.main.MainViewModel

fun profileItemContent(
    host: MainViewModel,
    profile: Profile,
    kind: Int,
): @Composable LazyItemScope.() -> Unit = {
    val self = host
    when (kind) {
        0 -> ProfileSection(self, rememberProfileModel(self, profile, null))
        else -> {
            Spacer(Modifier.height(12.dp))
            val appState = if (profile.isMe) self.state else null
            ProfileSection(self, rememberProfileModel(self, profile, appState))
        }
    }
}
