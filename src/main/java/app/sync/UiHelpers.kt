/*
 * Builds the election page from two loads made once on entry: the nine titles and the election
 * state. Candidates merge the election's top users with the title holders, and vote counts come
 * from the top list. Tapping a candidate row only marks it as picked. The vote is cast from the
 * elected title card's click, which sends the picked card through voteForUserCard. Below the
 * candidates, each of the nine titles gets its own card.
 */
package app.sync

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.social.UserListRow
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.LocalStrings
import app.ui2.Screen
import app.ui2.SectionLabel
import app.ui2.SurfaceCard
import app.ui2.TitleCardContent
import app.ui2.fetchNine
import app.ui2.loadElection
import app.ui2.voteForUserCard
import com.sybenix.app.data.ElectionState
import com.sybenix.app.data.NineResponse
import com.sybenix.app.data.NineTitle
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch

object UiHelpers {
    /**
     * The election page (MainTabs puts it before the profile tab while the user may vote): the
     * elected title and the election's status, the candidates (title holders and those with votes),
     * one of which is picked and voted for, then the nine titles.
     */
    @Composable
    fun ElectionContent(vm: MainViewModel) {
        val s = LocalStrings.current
        val nav = LocalTabNavigator.current
        val scope = rememberCoroutineScope()
        val nine = remember { mutableStateOf<NineResponse?>(null) }
        val election = remember { mutableStateOf<ElectionState?>(null) }
        val picked = remember { mutableStateOf<UserCard?>(null) }
        // Runs once on entry; the election loads only after fetchNine returns.
        LaunchedEffect(Unit) {
            fetchNine(vm, nine)
            loadElection(vm, election)
        }
        val state = election.value
        val me = vm.getState()?.user?.username
        // Top users come first, then title holders; distinctBy keeps the first entry of each
        // username, and the signed-in user is left out. With top a, b, holders b, c and me = c,
        // the list is a, b.
        val candidates = (state?.top.orEmpty().map { it.user } + nine.value?.titles.orEmpty().mapNotNull { it.holder })
            .distinctBy { it.username }.filter { it.username != me }
        val votes = state?.top.orEmpty().associate { it.user.username to it.votes }
        val openProfile: (UserCard) -> Unit = { card -> card.id?.let { nav.push(Screen.Profile(it)) } }
        LazyColumn(Modifier.fillMaxSize()) {
            item { Text(s.electionTitle(), Modifier.padding(16.dp), style = AppTextStyles.title) }
            item {
                SurfaceCard(Modifier.padding(horizontal = 16.dp)) {
                    val larper = state?.larper
                    // The elected user's vote count goes in as a Double, or null when nobody is
                    // elected or they are missing from top. The click does nothing until a
                    // candidate is picked.
                    TitleCardContent(
                        s, ColorPalette.highlight, NineTitle("larper", larper, larper?.let { votes[it.username]?.toDouble() }), vm,
                        onClick = { picked.value?.let { card -> scope.launch { voteForUserCard(vm, card, s, election) } } },
                        onSelect = openProfile, mode = "larper", electionState = state, responseState = nine
                    )()
                    larper?.let { Text(s.electedLabel(it.displayName), style = AppTextStyles.caption) }
                }
            }
            item { SectionLabel(s.candidatesLabel(), Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp)) }
            // A check mark follows the candidate the user already voted for.
            items(candidates, key = { it.username }) { card ->
                val mark = if (state?.myVote?.username == card.username) " \u2713" else ""
                // The picked row gets the higher surface colour.
                val row = if (picked.value?.username == card.username) Modifier.background(ColorPalette.surfaceHigh) else Modifier
                Box(row) {
                    UserListRow(card, onClick = { picked.value = card }) {
                        // Users absent from top show 0 votes.
                        Text(s.candidateVotes(votes[card.username] ?: 0) + mark, style = AppTextStyles.caption)
                    }
                }
            }
            // Keys get a "title:" prefix so they stay apart from the username keys of the
            // candidate rows.
            items(nine.value?.titles.orEmpty(), key = { "title:" + it.key }) { title ->
                SurfaceCard(Modifier.padding(16.dp, 8.dp)) {
                    // These cards take no click and no election state, unlike the elected card
                    // above.
                    TitleCardContent(s, ColorPalette.accent, title, vm, onClick = {}, onSelect = openProfile, mode = title.key, electionState = null, responseState = nine)()
                }
            }
        }
    }
}
