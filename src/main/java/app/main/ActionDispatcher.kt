/*
 * Maps an integer kind, fixed at construction, to one screen or message call on the shared view
 * model, so one function type can stand for many UI actions. Kind 0 casts both arguments to show a
 * message. Every other kind casts the first argument to H0.p_2 and passes the result of H0.d_2.b0.
 * Any kind above 28 or below 0 falls through to SignInScreen. A wrong argument type throws
 * ClassCastException before any screen is called.
 */
package app.main

import app.sync.UiHelpers
import ui.MediaComposeUtils
import app.ui.OverlayHelpers
import app.ui.triggers.TriggerUtils
import app.ui2.AccountScreens
import app.ui2.AppScreens
import app.ui2.ChatComposables2
import app.ui2.SignInScreen
import app.ui3.ActionWidgets
import app.ui3.CardsHelper
import app.ui3.FollowStatsScreen
import app.ui3.SearchScreen
import app.ui3.showProfileSection

class ActionDispatcher(private val viewModel: MainViewModel, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> viewModel.showMessage(p1 as String, p2 as Boolean)
            1 -> AppScreens.MainTabs(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            2 -> AppScreens.WelcomeScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            3 -> AppScreens.AppRoot(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            // Kinds 4 and 5 make the identical call, as do 11 and 12, 16 and 17, 20 and 24, and 22
            // and 23.
            4 -> app.ui2.renderCallScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            5 -> app.ui2.renderCallScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            6 -> ChatComposables2.GroupScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            7 -> ChatComposables2.ChatScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            8 -> ActionWidgets.showRequestsContent(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            9 -> MediaComposeUtils.ExtensionListScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            10 -> OverlayHelpers.showOverlayContent(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            // Kinds 11, 12, 16, 17, 18, 20 and 24 pass 9 to b0, and every other screen kind passes
            // 1.
            11 -> AccountScreens.ConfirmationDate(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            12 -> AccountScreens.ConfirmationDate(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            13 -> AccountScreens.SettingsScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            14 -> AccountScreens.PasswordSection(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            15 -> AccountScreens.ProfileForm(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            16 -> app.nav.ProfileEditScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            17 -> app.nav.ProfileEditScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            18 -> app.nav.ProfileScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            19 -> TriggerUtils.TriggerOverlay(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            20 -> UiHelpers.UserHeader(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            21 -> UiHelpers.MainContent(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            22 -> UiHelpers.ElectionContent(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            23 -> UiHelpers.ElectionContent(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            24 -> UiHelpers.UserHeader(viewModel, p1 as H0.p_2, H0.d_2.b0(9))
            25 -> SearchScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            26 -> showProfileSection(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            27 -> FollowStatsScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            28 -> CardsHelper.CardsScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
            else -> SignInScreen(viewModel, p1 as H0.p_2, H0.d_2.b0(1))
        }
        // Returns Unit whatever the called function yields.
        return Unit
    }
}
