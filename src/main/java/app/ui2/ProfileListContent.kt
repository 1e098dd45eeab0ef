/*
 * Fills a lazy list for a profile screen. Privacy is checked first: a private profile gets a
 * request item and a notice, then stops. Any other profile gets a sticky tab header, then items
 * picked by the selected tab. Empty data gets a placeholder item instead, and the MutableState
 * holders are passed on to the child content.
 */
package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Profile
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the list builder reads; freezeDialogVisible supplies the feed entries and
 * selectedTab decides which branch runs.
 */
class ProfileListContent(private val profile: Profile, private val appState: AppState?, private val viewModel: MainViewModel, private val historyHelper: ChallengeActions, private val callbacks: Navigator, private val scope: CoroutineScope, private val listState: H0.g0_2, private val strings: AppStrings, private val showHistoryDialog: MutableState<Boolean>, private val selectedTab: MutableState<ProfileTab>, private val freezeDialogVisible: MutableState<List<Any>>, private val shareDialogVisible: MutableState<Boolean>, private val selectedRule: MutableState<Int?>) : (LazyListScope) -> Unit {

    // Builds the profile list: header, optional notes, then either the private notice or the selected tab
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyListScope: LazyListScope) {
        val lazyColumn = lazyListScope
        lazyColumn.item {
            StoryScreenLambda(this@ProfileListContent.profile, this@ProfileListContent.viewModel, this@ProfileListContent.callbacks, this@ProfileListContent.scope, this@ProfileListContent.listState, this@ProfileListContent.strings, this@ProfileListContent.showHistoryDialog)
        }
        // The notes item is keyed "notes" so it keeps its identity as the items around it change.
        if (this.profile.isOwnProfile) {
            lazyColumn.item(key = "notes") {
                SectionContent(this@ProfileListContent.viewModel, 1)
            }
        }
        // Private profiles end the list here, so no tab header or tab content is added.
        if (this.profile.isPrivate) {
            // The request item is offered only while no request has been sent.
            if (!this.profile.requestSent) {
                lazyColumn.item {
                    ProfileItemContent(this@ProfileListContent.viewModel, this@ProfileListContent.profile, 0)
                }
            }
            lazyColumn.item {
                ItemContentLambda(this@ProfileListContent.profile, this@ProfileListContent.strings)
            }
            return
        }
        lazyColumn.stickyHeader {
            PeopleListContent(this@ProfileListContent.selectedTab, 3)
        }
        when (this.selectedTab.value) {
            ProfileTab.NOTES -> {
                lazyColumn.item {
                    ProfileItemContent(this@ProfileListContent.viewModel, this@ProfileListContent.profile, 1)
                }
            }
            ProfileTab.FEED -> {
                // An empty feed adds one placeholder item, and items() below then adds nothing.
                if (this.freezeDialogVisible.value.isEmpty()) {
                    lazyColumn.item {
                        ConversationItemContent(this@ProfileListContent.strings, 11)
                    }
                }
                // Feed items are shown in rows of three
                val rows = this.freezeDialogVisible.value.chunked(3)
                // Each row holds up to three entries, e.g. seven entries give rows of 3, 3 and 1.
                lazyColumn.items(rows) {
                    FeedItemContent(it, this@ProfileListContent.viewModel, this@ProfileListContent.callbacks)
                }
            }
            ProfileTab.DECAY -> {
                val decay = this.profile.decay
                if (decay != null) {
                    lazyColumn.item(key = "decay") {
                        ScreenContent2(decay, this@ProfileListContent.profile, this@ProfileListContent.shareDialogVisible, 9)
                    }
                }
                val rules = this.profile.rules
                // The placeholder appears only when there is neither a decay item nor any rule.
                if (rules.isEmpty() && decay == null) {
                    lazyColumn.item {
                        ItemContentLambda(this@ProfileListContent.strings, this@ProfileListContent.profile, 0)
                    }
                }
                // Rule ids serve as lazy list keys, so they must not repeat within the list.
                lazyColumn.items(rules, key = { it.id }) {
                    RuleSelectionContent(it, this@ProfileListContent.selectedRule, 2)
                }
            }
            else -> {
                // Any tab other than notes, feed and decay shows history.
                val state = this.appState
                // Own profile with app state reads its entries from historyHelper; otherwise the
                // profile's own history is used.
                if (this.profile.isOwnProfile && state != null) {
                    val challenges = this.historyHelper.historyEntries(state)
                    if (challenges.isEmpty()) {
                        // The empty-history item uses a shared content lambda under the key
                        // "noHistory".
                        lazyColumn.item(key = "noHistory", content = LightPaletteHolder.noHistoryItem)
                    } else {
                        lazyColumn.items(challenges, key = { it.id }) {
                            FeedItemContent(it, this@ProfileListContent.viewModel, this@ProfileListContent.historyHelper, 2)
                        }
                    }
                } else {
                    val history = this.profile.history
                    if (history.isEmpty()) {
                        lazyColumn.item {
                            ItemContentLambda(this@ProfileListContent.strings, this@ProfileListContent.profile, 1)
                        }
                    }
                    // Without keys, these history items are tracked by position.
                    lazyColumn.items(history) {
                        HistoryContent(2, it)
                    }
                }
            }
        }
    }
}
