/*
 * Picks the composable for the current session screen. The login, offline and loading states each
 * map straight to one screen, while the main state first passes through account checks before the
 * tabs are shown.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.main.SessionState

/**
 * Screen content router — renders the content for [screen] inside AnimatedContent.
 */
@Composable
fun ScreenContentRouter(
    session: MainViewModel,
    animatedContentScope: AnimatedContentScope,
    screen: SessionState
) {
    when (screen) {
        SessionState.Login -> {
            ProfileForm(session)
        }

        SessionState.Offline -> {
            SettingsScreen(session)
        }

        SessionState.Main -> {
            val state = session.getState()
            val emailConfirm = state?.user?.emailConfirm

            // Order matters here: a required email confirmation wins over a missing username. With
            // no state or no user, both checks are false, so MainTabs is shown.
            when {
                emailConfirm?.required == true -> {
                    EmailSection(session)
                }

                session.getState()?.user?.needsUsername == true -> {
                    PasswordSection(session)
                }

                else -> {
                    MainTabs(session)
                }
            }
        }

        SessionState.Loading -> {
            Box(Modifier.fillMaxSize())
        }
    }
}
