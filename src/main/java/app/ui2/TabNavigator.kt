package app.ui2

/** Opens screens over the main tabs: [push] stacks one, [pop] closes the top one, [replace] clears the stack first. */
class TabNavigator(
    val push: (Screen) -> Unit,
    val pop: () -> Unit,
    val replace: (Screen) -> Unit,
) {
    /** Back to the profile tab with nothing stacked; set by MainTabs. */
    var onHome: () -> Unit = {}

    /** Selects the tab of a key with nothing stacked; set by MainTabs. */
    var onTab: (String) -> Unit = {}

    /** The places a click opens ([ClickActionInvoker]): a screen is pushed, a tab's key selected. */
    val actions: ActionSet get() = ActionSet({ if (it is Screen) push(it) else onTab(it as String) }, pop)

    /** Opens [screen] over the tabs, as [push] does. */
    fun open(screen: Screen) = push(screen)
    fun openFriends() = push(Screen.Friends)

    /** Opens the screen of the settings row [key] ([settingsScreen]); [stateHolder] is the settings list's own, which a row leaves as it is. */
    fun navigate(key: String, stateHolder: androidx.compose.runtime.MutableState<Boolean>) = push(settingsScreen(key))
    fun openProfile(user: com.sybenix.app.data.UserCard) = push(Screen.Profile(user.id ?: 0))
    fun openStoryComposer() = push(Screen.StoryComposer)
    fun openProfile(rule: com.sybenix.app.data.RuleDetail) = push(Screen.Profile(rule.owner?.id ?: 0))
    fun openGroup(rule: com.sybenix.app.data.RuleDetail) = push(Screen.Group(rule.groupId ?: 0))

    /** The recovery code is noted: the stored key no longer asks for a backup, and the recovery screen closes. */
    fun finishRecovery(context: android.content.Context) {
        app.call.E2EManager.session?.let { it.stored = it.stored.copy(noted = true); app.call.E2EManager.saveStored(context, it.userId, it.stored) }
        app.call.E2EManager.needsBackup.value = false
        pop()
    }
}
