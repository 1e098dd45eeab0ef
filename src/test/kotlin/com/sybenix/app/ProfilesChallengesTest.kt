/*
 * Robolectric tests of the group challenges, the nine titles and their election, the friends and
 * today leaderboards and the group ranking, all run against the server at driver.baseUrl. signUp
 * logs Ann in through the view model. It then uses a second ApiClient to register Bob, create the
 * group "Runners" with Ann in it and add a "Run" rule, and keeps both ids. Most tests launch the
 * ui2 loaders and tasks on viewModelScope, handing them Compose state holders, and poll
 * driver.waitFor until those holders change. The rest render a screen through show, or tap through
 * the shell by text or tag. stop switches FeatureFlags off again, so one test's setting does not
 * carry into the next.
 */
package com.sybenix.app

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.call.ApiClient
import app.main.MainViewModel
import app.main.SessionState
import app.social.GroupScreen
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.nav.LocalTabNavigator
import app.sync.UiHelpers
import app.ui2.AppTheme
import app.ui2.ChallengeDetailKey
import app.ui2.LeaderboardScreen
import app.ui2.Screen
import app.ui2.TabNavigator
import app.ui2.ChallengeLoader
import app.ui2.ChallengeSubmitCoroutine
import app.ui2.CreateChallengeContinuation
import app.ui2.FeatureFlags
import app.ui2.GroupRankingFetcher
import app.ui2.LeaderboardLoader
import app.ui2.Navigator
import app.ui2.fetchNine
import app.ui2.loadElection
import app.ui2.voteForUserCard
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ElectionState
import com.sybenix.app.data.GroupRankingResponse
import com.sybenix.app.data.LeaderboardResponse
import com.sybenix.app.data.NineResponse
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Challenges in a group, the nine titles and the election, leaderboards and group ranking. */
@RunWith(RobolectricTestRunner::class)
class ProfilesChallengesTest {
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel
    private lateinit var bob: ApiClient
    /**
     * The group's id, read from Bob's create reply in signUp.
     */
    private var group = 0
    /**
     * The group rule's id; create passes it as the challenge's only rule.
     */
    private var groupRule = 0

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        // login suspends, so it runs on the view model's scope while the test thread polls screen
        // until it turns Main.
        vm.viewModelScope.launch { vm.login("ann", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        // Bob makes a group with Ann and gives it a rule, from his own device.
        bob = ApiClient(driver.baseUrl, null, "en")
        // Setting the returned token makes every later bob call act as Bob.
        bob.token = call(bob, "POST", "/auth/register", """{"username":"bob","password":"secret1","display_name":"Bob"}""")["token"]!!.jsonPrimitive.content
        // Listing "ann" makes her a member; the id is nested under "conversation" in the reply.
        group = call(bob, "POST", "/conversations/group", """{"name":"Runners","usernames":["ann"]}""")["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.int
        // Each trigger of this rule scores base 10, which is why
        // challengeRankingCountsTheJoinedRulesTriggers expects a score of 10.0 after one trigger.
        groupRule = call(bob, "POST", "/conversations/$group/rules", """{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"tappable":true}""")["rule"]!!.jsonObject["id"]!!.jsonPrimitive.int
    }

    /**
     * The flag is reset before the driver stops, because it lives outside the driver and would
     * otherwise stay on for later tests.
     */
    @After fun stop() { FeatureFlags.enabledState.value = false; driver.stop() }

    /**
     * Blocks the test thread on one raw request. The body string is parsed to JSON first, and the
     * reply must be a JSON object. Callers read fields with !!, so a missing field fails at once.
     */
    private fun call(api: ApiClient, method: String, path: String, body: String? = null): JsonObject = runBlocking {
        api.json.parseToJsonElement(api.request(method, path, body?.let { api.json.parseToJsonElement(it) })).jsonObject
    }

    /**
     * Runs the continuation behind the create form with fixed inputs: 7 days, start in startIn
     * days, and the rewards "30", "20" and "10". The title is padded with spaces, and the first
     * test expects "Spring run", so trimming is covered. busy starts true, and the wait ends once
     * the continuation sets it false.
     */
    private fun create(title: String, mode: String, startIn: Int, nav: Navigator) {
        val busy = mutableStateOf(true)
        vm.viewModelScope.launch {
            CreateChallengeContinuation(vm, group, mutableStateOf(" $title "), mutableStateOf(mode), mutableIntStateOf(7), mutableIntStateOf(startIn),
                mutableStateOf("30"), mutableStateOf("20"), mutableStateOf("10"), mutableStateOf("100"), mutableStateOf(setOf(groupRule)),
                mutableStateOf(null), mutableStateOf(null), nav, busy).run()
        }
        // The waitFor result is asserted, so a timeout fails here and not at some later read.
        assertTrue(driver.waitFor { !busy.value })
    }

    private fun load(id: Int): Challenge {
        val state = mutableStateOf<Challenge?>(null)
        // ChallengeLoader is called with the launching coroutine's scope and fills state once the
        // challenge arrives.
        vm.viewModelScope.launch { ChallengeLoader(vm, id, state)(this) }
        assertTrue(driver.waitFor { state.value != null })
        return state.value!!
    }

    @Test
    fun createdChallengeOpensWithItsRulesAndRewards() {
        val nav = Navigator()
        create("Spring run", "ranking", 0, nav)
        // single() checks that the create pushed exactly one screen, the new challenge's detail.
        val key = nav.stack.single() as ChallengeDetailKey
        val challenge = load(key.id)
        assertEquals("Spring run", challenge.title)
        // The reward strings "30", "20" and "10" come back as doubles.
        assertEquals(listOf(30.0, 20.0, 10.0), challenge.rewards)
        assertEquals(listOf("Run"), challenge.rules.map { it.name })
        // startIn 0 makes it active at once; a positive start_in leaves it "upcoming", as in the
        // creator test.
        assertEquals("active", challenge.status)
        assertEquals(7, challenge.days)
    }

    @Test
    fun joinRemindKeepRulesLeaveAndCancel() {
        val nav = Navigator()
        // Starting in 1 day keeps the challenge upcoming, so Ann can still cancel it at the end.
        create("Week", "target", 1, nav)
        val id = (nav.stack.single() as ChallengeDetailKey).id
        // Ann joins her own upcoming challenge through the view model.
        var c: Challenge? = null
        // c is written inside the coroutine and polled from the test thread.
        vm.viewModelScope.launch { c = vm.joinChallenge(id) }
        assertTrue(driver.waitFor { c?.joined == true })
        // Joining subscribes Ann to the challenge's rules; the scheduled sync brings them into the state.
        assertTrue(driver.waitFor { vm.getState()!!.rules.any { it.challengeId == id } })
        vm.viewModelScope.launch { c = vm.setChallengeReminders(id, true) }
        assertTrue(driver.waitFor { c?.remindersEnabled == true })
        val kept = mutableStateOf<Challenge?>(null)
        // The true argument asks to keep the rules; the wait checks that kept comes back with
        // keepRules set.
        vm.viewModelScope.launch { ChallengeSubmitCoroutine(vm, id, true, kept) }
        assertTrue(driver.waitFor { kept.value?.keepRules == true })
        vm.viewModelScope.launch { c = vm.leaveChallenge(id) }
        assertTrue(driver.waitFor { c?.left == true })
        // The rules were kept: they stay with Ann, no longer tied to the challenge.
        assertTrue(driver.waitFor { vm.getState()!!.rules.any { it.name == "Run" && it.challengeId == null } })
        // Leaving does not take away the creator's right to cancel the upcoming challenge.
        assertTrue(c!!.canCancel)
        vm.viewModelScope.launch { c = vm.cancelChallenge(id) }
        assertTrue(driver.waitFor { c?.status == "cancelled" })
        assertTrue(c!!.isClosed)
    }

    @Test
    fun onlyTheCreatorCancelsAndAFailedActionGivesNoChallenge() {
        // Bob creates this challenge over HTTP, so Ann is not its creator.
        val id = call(bob, "POST", "/conversations/$group/challenges", """{"title":"Bob's","mode":"target","target":50,"days":3,"start_in":2}""")["challenge"]!!.jsonObject["id"]!!.jsonPrimitive.int
        var done = false
        // c is set to a loaded challenge first, so the assertNull shows that cancelChallenge
        // really returned null. done marks completion, because a null c could not.
        var c: Challenge? = load(id)
        vm.viewModelScope.launch { c = vm.cancelChallenge(id); done = true }
        assertTrue(driver.waitFor { done })
        assertNull(c)
        // A message is a text paired with a flag: this refusal carries true, while the vote
        // confirmation carries false.
        assertEquals("not your challenge" to true, vm.message.value)
        // The server still shows the challenge as upcoming, so nothing was cancelled.
        assertEquals("upcoming", load(id).status)
    }

    @Test
    fun challengeRankingCountsTheJoinedRulesTriggers() {
        val nav = Navigator()
        create("Today", "ranking", 0, nav)
        val id = (nav.stack.single() as ChallengeDetailKey).id
        vm.viewModelScope.launch { vm.joinChallenge(id) }
        // Waits until joining has brought the challenge's rule into Ann's state, because the
        // trigger below needs its id.
        assertTrue(driver.waitFor { vm.getState()!!.rules.any { it.challengeId == id } })
        val rule = vm.getState()!!.rules.first { it.challengeId == id }
        // Ann's own api triggers the rule once.
        call(vm.api, "POST", "/rules/${rule.id}/trigger", "{}")
        val board = load(id).leaderboard
        assertEquals(listOf("ann"), board.map { it.user?.username })
        // One trigger of a base-10 rule gives 10.0. Ann ranks first on her own, so she gets the
        // first reward, 30.0.
        assertEquals(10.0, board[0].score, 0.0)
        assertEquals(30.0, board[0].reward, 0.0)
    }

    @Test
    fun aChallengeNotificationSaysSoAndOpensItsGroup() {
        // No start_in is given here.
        call(bob, "POST", "/conversations/$group/challenges", """{"title":"Bob's","mode":"target","target":50,"days":3}""")
        driver.tap("ui_feed")
        driver.tap("ui_heart")
        // The inbox row is found by the localized text for the "challenge" kind.
        assertTrue(driver.waitFor { vm.getStrings().notificationKind("challenge") in driver.visibleTexts() })
        // Tapping Bob's row opens the group, and the wait looks for its name.
        driver.tap("Bob")
        assertTrue(driver.waitFor { "Runners" in driver.visibleTexts() })
    }

    @Test
    fun nineTitlesElectionAndVote() {
        val nine = mutableStateOf<NineResponse?>(null)
        vm.viewModelScope.launch { fetchNine(vm, nine) }
        assertTrue(driver.waitFor { nine.value != null })
        // The reply holds exactly nine titles.
        assertEquals(9, nine.value!!.titles.size)
        val election = mutableStateOf<ElectionState?>(null)
        vm.viewModelScope.launch { loadElection(vm, election) }
        assertTrue(driver.waitFor { election.value != null })
        // A fresh election is open and Ann has not voted.
        assertTrue(election.value!!.open)
        assertNull(election.value!!.myVote)
        val bobCard = UserCard("bob", "Bob")
        vm.viewModelScope.launch { voteForUserCard(vm, bobCard, vm.getStrings(), election) }
        assertTrue(driver.waitFor { election.value!!.myVote != null })
        assertEquals("bob", election.value!!.myVote!!.username)
        // top pairs each candidate with a vote count; Ann's single vote puts Bob at 1.
        assertEquals(listOf("bob" to 1), election.value!!.top.map { it.user.username to it.votes })
        assertEquals(vm.getStrings().voteConfirmation() to false, vm.message.value)
        // Offline, the election comes from the answer cached by the last load (before the vote).
        driver.server.shutdown()
        // Cleared so that the wait sees the value from the offline load, not the old one.
        election.value = null
        vm.viewModelScope.launch { loadElection(vm, election) }
        assertTrue(driver.waitFor { election.value != null })
        // The cached answer is from before the vote, so myVote is still null.
        assertNull(election.value!!.myVote)
        assertFalse(vm.isOnline())
    }

    @Test
    fun votingForYourselfIsRefused() {
        val election = mutableStateOf<ElectionState?>(null)
        vm.viewModelScope.launch { voteForUserCard(vm, UserCard("ann", "Ann"), vm.getStrings(), election) }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals("cannot vote for yourself" to true, vm.message.value)
        // A refused vote leaves the election state untouched.
        assertNull(election.value)
    }

    @Test
    fun leaderboardsOfFriendsAndGroupsTodayAndOverall() {
        // Ann creates her own rule; its id is read from element 0 of the rules in the returned
        // state.
        val annRule = call(vm.api, "POST", "/rules", """{"name":"Read","icon":"book","kind":"acc","mode":"constant","base":10,"tappable":true}""")["state"]!!
            .jsonObject["rules"]!!.let { it as kotlinx.serialization.json.JsonArray }[0].jsonObject["id"]!!.jsonPrimitive.int
        call(vm.api, "POST", "/rules/$annRule/trigger", "{}")
        // Ann follows Bob, so he appears on her friends board.
        call(vm.api, "POST", "/users/bob/follow")
        val board = mutableStateOf<LeaderboardResponse?>(null)
        val scope = mutableStateOf<String?>("friends")
        val full = mutableStateOf<Boolean?>(null)
        // The first load uses the "friends" scope with the flag off.
        vm.viewModelScope.launch { LeaderboardLoader(vm, board, scope, full)(this) }
        assertTrue(driver.waitFor { board.value != null })
        // Ann leads because only she has triggered a rule.
        assertEquals(listOf("ann", "bob"), board.value!!.entries.map { it.user.username })
        assertTrue(board.value!!.entries[0].momentum > 0.0)
        assertEquals(false, full.value)
        // Today only: the same ranking, from what was gained today.
        FeatureFlags.enabledState.value = true
        // Cleared so that the wait sees the reload under the today flag.
        board.value = null
        vm.viewModelScope.launch { LeaderboardLoader(vm, board, scope, full)(this) }
        assertTrue(driver.waitFor { board.value != null })
        assertEquals("ann", board.value!!.entries[0].user.username)
        // Groups: the group's total is its members' momentum.
        val groups = mutableStateOf<GroupRankingResponse?>(null)
        val more = mutableStateOf(true)
        // more starts true, so false below shows that the fetcher wrote it.
        vm.viewModelScope.launch { GroupRankingFetcher(vm, groups, more).fetch() }
        assertTrue(driver.waitFor { groups.value != null })
        assertEquals(listOf("Runners"), groups.value!!.mine.map { it.name })
        // Ann and Bob are the group's members and the board's entries, so the group's total equals
        // the sum of their momentum, within 0.001.
        assertEquals(board.value!!.entries.sumOf { it.momentum }, groups.value!!.groups[0].total, 0.001)
        assertFalse(more.value)
        // The "groups" scope is not a people's leaderboard: the loader leaves it empty.
        scope.value = "groups"
        vm.viewModelScope.launch { LeaderboardLoader(vm, board, scope, full)(this) }
        // The wait ends when the loader clears the board.
        assertTrue(driver.waitFor { board.value == null })
    }

    /** Shows [content] as the shell would, with the screens it opens recorded in [pushed]. */
    private val pushed = mutableListOf<Screen>()
    /**
     * Replaces the activity's content with the themed screen. The tab navigator's first callback
     * records each pushed screen, and its other two callbacks do nothing. settle lets composition
     * run before the test taps.
     */
    private fun show(content: @Composable () -> Unit) {
        driver.activity.setContent {
            AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({ pushed += it }, {}, {})) { content() } }
        }
        driver.settle()
    }

    @Test
    fun leaderboardScreenListsFriendsByMomentumAndGroups() {
        val annRule = call(vm.api, "POST", "/rules", """{"name":"Read","icon":"book","kind":"acc","mode":"constant","base":10,"tappable":true}""")["state"]!!
            .jsonObject["rules"]!!.let { it as kotlinx.serialization.json.JsonArray }[0].jsonObject["id"]!!.jsonPrimitive.int
        call(vm.api, "POST", "/rules/$annRule/trigger", "{}")
        call(vm.api, "POST", "/users/bob/follow")
        // The feed's cup opens the leaderboard.
        driver.tap("ui_feed")
        // The tags are tapped in order: the feed tab first, then its cup.
        driver.tap("ui_cup")
        assertTrue(driver.waitFor { "@bob" in driver.visibleTexts() })
        val texts = driver.visibleTexts()
        // The list is ordered by momentum, so Ann, who scored, comes above Bob.
        assertTrue(texts.indexOf("@ann") < texts.indexOf("@bob"))
        driver.tap("Bob")
        // Bob's profile shows FOLLOWING because Ann followed him above.
        assertTrue(driver.waitFor { "FOLLOWING" in driver.visibleTexts() })
        driver.back()
        driver.tap("GROUPS")
        assertTrue(driver.waitFor { "Runners" in driver.texts() })
        // TODAY turns the feature flag on, as the next line asserts.
        driver.tap("TODAY")
        assertTrue(FeatureFlags.isEnabled())
        assertTrue(driver.waitFor { "Runners" in driver.texts() })
    }

    @Test
    fun electionPageShowsCandidatesAndCountsAVote() {
        // Bob holds the "posts" title, so he stands as a candidate.
        call(bob, "POST", "/posts", """{"text":"hi"}""")
        show { UiHelpers.ElectionContent(vm) }
        assertTrue(driver.waitFor { "@bob" in driver.texts() })
        assertTrue("@ann" !in driver.texts())
        driver.tap("Bob")
        // Tapping Bob selects him, and VOTE then sends the vote.
        driver.tap("VOTE")
        assertTrue(driver.waitFor { vm.message.value == (vm.getStrings().voteConfirmation() to false) })
        // Ann's choice is shown as the candidate's vote text followed by a check mark.
        assertTrue(driver.waitFor { vm.getStrings().candidateVotes(1) + " \u2713" in driver.texts() })
        // Bob reads the election from his side and sees one voter.
        assertEquals(1, call(bob, "GET", "/nine/election")["election"]!!.jsonObject["voters"]!!.jsonPrimitive.int)
    }

    /**
     * Reads one challenge as Ann would see it, straight from the server.
     */
    private fun challengeOf(path: String) = call(vm.api, "GET", path)["challenge"]!!.jsonObject

    // A tall screen: the group page lays out its member settings above the challenges.
    @Test @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    fun groupScreenCreatesAChallengeBobJoinsTheRankingShowsBothAndAnnCancels() {
        // Rendered outside the shell, with the tall screen from the config.
        show { GroupScreen(vm, group) }
        driver.tap("NEW CHALLENGE")
        // The field is found by its localized label.
        driver.type(vm.getStrings().titleLabel(), "Hill week")
        driver.type("0", "1")   // starts tomorrow, so its creator may still cancel it
        // Picks the group's "Run" rule for the challenge.
        driver.tap("Run")
        driver.tap("CREATE")
        // JOIN appearing shows that the detail of the new challenge is open.
        assertTrue(driver.waitFor { "JOIN" in driver.texts() })
        // There is only one challenge in the group, so the first entry is the one just created.
        val id = call(bob, "GET", "/conversations/$group/challenges")["challenges"]!!.let { it as kotlinx.serialization.json.JsonArray }[0].jsonObject["id"]!!.jsonPrimitive.int
        assertEquals("Hill week", challengeOf("/challenges/$id")["title"]!!.jsonPrimitive.content)
        // Bob joins first, so the ranking should list both members.
        call(bob, "POST", "/challenges/$id/join")
        driver.tap("JOIN")
        assertTrue(driver.waitFor { "RANKING" in driver.texts() })
        // Only the texts from the RANKING heading on are searched, so names shown higher up do not
        // count.
        val ranking = driver.texts().let { it.subList(it.indexOf("RANKING"), it.size) }
        assertTrue(vm.getState()!!.user.displayName in ranking && "Bob" in ranking)
        driver.tap("CANCEL CHALLENGE")
        // Cancelling takes two taps: the second confirms.
        driver.tap("REALLY CANCEL?")
        assertTrue(driver.waitFor { "Ended" in driver.texts() })
        assertEquals("cancelled", challengeOf("/challenges/$id")["status"]!!.jsonPrimitive.content)
    }

    // A tall screen: the group page lays out its member settings above the challenges.
    @Test @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    fun groupScreenJoinsBobsChallengeSetsRemindersKeepsRulesAndLeaves() {
        // Bob creates an upcoming challenge that uses the group rule, so Ann can still join it and
        // set options.
        val id = call(bob, "POST", "/conversations/$group/challenges", """{"title":"Bob's week","mode":"target","target":50,"days":3,"start_in":1,"rules":[{"rule_id":$groupRule}]}""")["challenge"]!!.jsonObject["id"]!!.jsonPrimitive.int
        show { GroupScreen(vm, group) }
        assertTrue(driver.waitFor { "Bob's week" in driver.texts() })
        driver.tap("Bob's week")
        assertTrue(driver.waitFor { "JOIN" in driver.texts() })
        driver.tap("JOIN")
        assertTrue(driver.waitFor { "Reminders" in driver.texts() })
        // The reminders switch is the second toggle on screen, after the group's auto-follow switch.
        ComposeSemantics.allNodes(driver.activity.window.decorView).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[1]
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The switch's effect is checked on the server by polling the challenge's reminders field.
        assertTrue(driver.waitFor { challengeOf("/challenges/$id")["reminders"]!!.jsonPrimitive.content == "true" })
        driver.tap("Keep rules after it ends")
        assertTrue(driver.waitFor { challengeOf("/challenges/$id")["keep_rules"]!!.jsonPrimitive.content == "true" })
        driver.tap("LEAVE")
        // Leaving also asks for a confirming second tap.
        driver.tap("REALLY LEAVE?")
        assertTrue(driver.waitFor { challengeOf("/challenges/$id")["left"]!!.jsonPrimitive.content == "true" })
    }
}
