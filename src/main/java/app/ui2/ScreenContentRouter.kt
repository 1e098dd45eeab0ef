package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.layout.PlaceableUtils
import app.main.MainViewModel
import app.main.Screen

/**
 * Screen content router — renders the content for [screen] inside AnimatedContent.
 */
@Composable
fun ScreenContentRouter(
    session: MainViewModel,
    animatedContentScope: AnimatedContentScope,
    screen: Screen
) {
    when (screen) {
        Screen.Profile -> {
            AccountScreens.ProfileForm(session)
        }

        Screen.Settings -> {
            AccountScreens.SettingsScreen(session)
        }

        Screen.EmailConfirmation -> {
            val state = session.getState()
            val emailConfirm = state?.user?.emailConfirm

            // Order matters: a required email confirmation wins over needsUsername. A null state
            // or user fails both checks and shows MainTabs.
            when {
                emailConfirm?.required == true -> {
                    AccountScreens.EmailSection(session)
                }

                session.getState()?.user?.needsUsername == true -> {
                    AccountScreens.PasswordSection(session)
                }

                else -> {
                    AppScreens.MainTabs(session)
                }
            }
        }

        Screen.Empty -> {
            PlaceableUtils.Placeholder(
                androidx.compose.foundation.layout.d_2.c
            )
        }
    }
}
