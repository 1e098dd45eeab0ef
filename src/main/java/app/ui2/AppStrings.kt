/*
 * Declares the set of named UI texts that a language implementation supplies, and adds four
 * internal helpers that such implementations can share. Each member is either a fixed text, given
 * as a property or a no-argument function, or a function that builds a sentence from counts,
 * names, dates or flags passed in by the caller. Implementations also have to supply
 * MessageStrings, which this interface extends. Every helper takes each localized word as a
 * parameter, so one helper serves any language. Only ago reads outside state, the system clock;
 * emptyPair, unitText and formatValue depend only on their arguments.
 */
package app.ui2

import java.util.Locale

/**
 * The app's named UI texts, in English ([EnglishStrings]) and German ([GermanStrings]).
 * The numbered entries of [MessageStrings] come from [NumberedStrings].
 */
interface AppStrings : MessageStrings {
    // general actions
    fun back(): String
    /**
     * save(), saveLabel() and saveAction are separate members that each implementation fills in on
     * its own, so nothing here makes them return the same text.
     */
    fun save(): String
    fun confirm(): String
    fun done(): String
    /**
     * cancel is a property, while cancelLabel() and cancelText() are functions. An implementation
     * provides all three independently.
     */
    val cancel: String
    val create: String
    val share: String
    val view: String
    val manage: String
    val leave: String
    val subscribe: String
    val whatever: String
    fun accept(): String
    fun decline(): String
    fun cancelLabel(): String
    fun cancelText(): String
    fun closeLabel(): String
    fun confirmLabel(): String
    fun deleteLabel(): String
    /**
     * Overloads deleteLabel() with a count. Kotlin picks the version from the argument list, so
     * passing n selects this one.
     */
    fun deleteLabel(n: Int): String
    fun confirmDeleteLabel(): String
    fun editLabel(): String
    fun removeLabel(): String
    fun saveLabel(): String
    fun addLabel(): String
    fun dismissLabel(): String
    fun submitLabel(): String
    fun moveUpLabel(): String
    fun moveDownLabel(): String
    fun collapseLabel(): String
    fun expandLabel(): String
    fun loadMore(): String
    fun moreLink(): String
    fun tagSheetDone(): String
    val backAction: String
    val saveAction: String
    val applyAction: String
    val customAction: String

    // messages (snackbars)
    val savedMessage: String
    /**
     * Shares its name with the savedMessage property above. Kotlin allows a property and a
     * no-argument function to have the same name, and a call site selects the function by writing
     * the parentheses. The two may return different texts.
     */
    fun savedMessage(): String
    fun passwordChanged(): String
    val settingsSaved: String
    fun successMessage(): String
    val failedMessage: String
    fun actionFailedMessage(): String
    val signInRequired: String
    fun noInternetMessage(): String
    fun offlineMessage(): String
    fun copiedMessage(): String
    /**
     * The status code arrives as an Int, so the implementation decides how the number is shown
     * inside the sentence. serverUnavailable takes it the same way.
     */
    fun requestFailed(code: Int): String
    fun serverUnavailable(code: Int): String
    fun loadError(): String
    fun blankNameError(): String
    fun permissionDeniedText(): String
    fun followedMessage(): String
    fun mutedMessage(): String
    fun unmutedMessage(): String
    fun voteConfirmation(): String
    fun milestonePosted(): String
    fun decayPostedMessage(): String
    fun ruleCopied(): String
    fun ruleCopiedMessage(): String
    /**
     * The result covers a mixed outcome in one message, because the copied and failed counts are
     * passed together. The bulk messages below take their count pairs in the same way.
     */
    fun rulesCopied(copied: Int, failed: Int): String
    fun bulkMessage(done: Int, skipped: Int): String
    fun bulkRemoveMessage(removed: Int, count: Int): String
    fun bulkRemovedMessage(done: Int, failed: Int): String
    fun bulkUpdateMessage(done: Int, total: Int): String
    val ruleSubscribed: String
    val postPublished: String
    val storyPublished: String
    val highlightCreated: String
    val shareSuccess: String
    val replySent: String
    val replyFailed: String
    fun songPreviewError(): String
    fun recordingFailedMessage(): String
    fun tooShortMessage(): String
    fun e2eRequiredMessage(): String
    fun e2eUnavailable(): String
    val encryptionNotReady: String
    fun defaultTabName(): String
    /**
     * n is the number the caller picks for the new tab. The implementation only places it in the
     * text.
     */
    fun newTabName(n: Int): String
    fun getString(): String

    // language
    val language: AppLanguage

    // time
    val today: String
    val yesterday: String
    /**
     * Takes a raw epoch timestamp rather than a formatted date. The ago helper at the end of this
     * file builds such short elapsed-time texts from the same kind of value.
     */
    fun relativeTime(millis: Long): String
    fun timeAgo(millis: Long): String
    fun clockLabel(): String

    // main tabs / scenes
    fun feedLabel(): String
    fun chatsLabel(): String
    fun profileLabel(): String
    fun rulesLabel(): String
    fun noTabSelected(): String
    /**
     * The scene title is looked up by a tab key string, not by a separate member for each tab.
     */
    fun sceneTitle(tabKey: String): String
    fun sceneTagline(): String
    fun ultraTagline(): String
    fun lockedLabel(): String

    // update screen
    val updateLabel: String
    val updateTitle: String
    val updateMessage: String
    val updateButton: String

    // account
    fun emailConfirmationTitle(): String
    /**
     * The deadline arrives as an already formatted String, so date formatting happens before this
     * call. The same holds for challengeEnd, electionClosesAt and nextElectionAt.
     */
    fun emailConfirmDeadline(date: String): String
    fun confirmEmailAction(): String
    fun emailDescription(): String
    fun emailNotSet(): String
    fun emailLabel(): String
    fun codeLabel(): String
    fun sendCode(): String
    fun resendCode(): String
    fun password(): String
    fun serverDescription(): String
    fun serverHint(): String

    // social / follow
    fun followLabel(): String
    fun followBackLabel(): String
    fun followingLabel(): String
    fun requestedLabel(): String
    fun usersTitle(): String
    fun viewProfile(): String
    fun searchUsers(): String
    fun noUsersToAdd(): String
    fun noSearchResults(): String
    fun blockedLabel(): String
    fun notBlockedLabel(): String
    fun unblockLabel(): String
    fun lastActiveLabel(): String
    fun stormTitle(): String
    fun stormMessage(): String
    fun friendsEmptyLabel(): String
    fun countLabel(): String

    // conversations
    fun conversationsTitle(): String
    fun emptyConversationsText(): String
    fun conversationSettingsTitle(): String
    fun screenTitle(): String
    fun firstConversationSection(): String
    fun secondConversationSection(): String
    /**
     * membersCount and membersLabel both take the member count, so each can choose singular or
     * plural wording.
     */
    fun membersCount(n: Int): String
    fun membersLabel(n: Int): String
    fun adminLabel(): String
    fun privateLabel(): String
    fun publicLabel(): String
    fun mutedLabel(): String
    fun groupSheetTitle(): String
    /**
     * Has the same shape as the result of emptyPair below, which always returns null as the second
     * element. text() on the next line has the identical signature.
     */
    fun emptyState(kind: String, query: String): Pair<String, String?>
    fun text(kind: String, query: String): Pair<String, String?>
    fun emptyText(): String
    fun addMembers(): String
    fun addMembersCount(n: Int): String
    fun addToConversation(): String
    fun removeFromConversation(): String
    fun ban(): String
    /**
     * The username is passed in so the confirmation can name the person about to be banned.
     */
    fun confirmBan(username: String): String
    fun activeCall(participants: Int): String
    val you: String
    /**
     * Has the same name as the you property above. As with savedMessage, the parentheses decide
     * which member is read.
     */
    fun you(): String
    val typing: String
    val recordingAudio: String
    val encryptedMessage: String
    val voiceMessage: String
    val video: String
    val photo: String
    val sharedRule: String
    val sharedPost: String
    val sharedProfile: String
    val sharedStory: String
    val challenge: String
    val mention: String
    fun clipLabel(): String
    fun loadingPreview(): String
    /**
     * n is the number of hidden replies the text may show.
     */
    fun showReplies(n: Int): String
    fun hideReplies(): String
    fun offlineButtonLabel(): String
    fun buttonLabel(): String
    fun searchPlaceholder(): String
    fun searchSheetTitle(): String
    fun searchHint(): String
    fun filterSheetTitle(): String
    fun tagSheetTitle(): String
    fun offlineLabel(): String
    fun pendingLabel(n: Int): String
    fun groupLabel(): String
    fun ungroupLabel(): String
    fun textStyleLabel(): String
    fun noteLabel(): String
    fun blankNoteLabel(): String
    fun placeLabel(): String
    fun chatToggleTitle(): String
    fun chatToggleCaption(): String
    fun toggleTitle(): String
    fun toggleHint(): String
    fun rowTitle(): String
    fun rowSubtitle(): String
    fun actionButtonText(): String
    fun noActionText(): String
    fun ghostButtonText(): String
    fun ghostActionLabel(): String
    fun ghostLabel(): String
    fun primaryLabel(): String

    // encryption / keys
    fun encryptionTitle(): String
    fun encryptionCaption(): String
    fun encryptionUnavailable(): String
    fun safetyNumbersTitle(): String
    fun safetyNumbersHint(): String
    fun yourKey(): String
    /**
     * name is placed into the notice by the implementation.
     */
    fun keyNotice(name: String): String
    fun keyAction(): String
    fun recoveryTitle(): String
    fun recoveryHeading(): String
    fun recoveryUnavailable(): String
    fun recoveryCopy(): String
    fun recoveryDone(): String
    fun signInTitle(): String
    fun signInHeading(): String
    fun signInPlaceholder(): String
    fun signInSubmit(): String
    fun signInHelp(): String

    // calls
    fun audioCallTitle(): String
    fun videoCallTitle(): String
    fun incomingAudioCall(): String
    fun incomingVoiceCall(): String
    fun incomingVideoCall(): String
    fun missedVoiceCall(): String
    fun missedVideoCall(): String
    fun missedGroupCall(): String
    /**
     * Both the caller's name and the group name are placed into one sentence, in whatever order
     * the language needs.
     */
    fun callInGroup(name: String, group: String): String
    fun calling(): String
    fun ringing(): String
    fun connecting(): String
    fun reconnecting(): String
    fun waitingForParticipants(): String
    fun callEnded(): String
    fun callBusy(): String
    fun callNoPermission(): String
    fun hangUp(): String
    fun camera(): String
    fun microphone(): String
    fun speaker(): String
    fun flipCamera(): String
    /**
     * The call outcome texts from here down are properties, while the call controls above are
     * functions. An implementation has to provide both kinds.
     */
    val busyText: String
    val declinedText: String
    val unavailableText: String
    val endedText: String
    val unknownCallerText: String
    val cameraUnavailableText: String
    fun notificationTitle(): String
    fun notificationText(): String

    // media, camera, stories
    fun cameraLabel(): String
    fun imageLabel(): String
    fun imageCaption(): String
    fun cameraOption(): String
    fun cameraOptionPrimary(): String
    fun galleryOption(): String
    fun captionLabel(): String
    fun titleLabel(): String
    fun storyCaption(): String
    fun textOverlayTitle(): String
    fun textPlaceholder(): String
    val yourStory: String
    val newHighlight: String
    val highlightName: String
    val addToHighlight: String
    val removeFromHighlight: String
    val deleteStory: String
    val replyPlaceholder: String
    val viewers: String
    val hiddenMediaTitle: String
    val hiddenMediaMessage: String
    val showMedia: String
    val extensionLoadFailed: String
    fun headerImage(): String
    /**
     * Returns several texts at once. The number of entries and their order come from the
     * implementation.
     */
    fun expandableItems(): List<String>
    /**
     * BannerSection calls this only when a banner scene path is stored. When none is stored, it
     * shows defaultBannerLabel() instead.
     */
    fun bannerName(path: String): String
    fun defaultBannerLabel(): String
    /**
     * BannerSection passes "land", "air" and "space" here to get the caption under each banner.
     */
    fun getSubtitle(kind: String): String
    fun firstFieldLabel(): String
    fun secondFieldLabel(): String

    // plus
    fun plusTabTitle(): String
    fun plusEnabledLabel(): String
    fun plusDisabledLabel(): String
    fun dangerActionTitle(): String
    fun dangerActionMessage(): String
    fun dangerActionLabel(count: Int): String
    fun dangerLabelActive(): String
    fun dangerLabelInactive(): String
    fun releaseNotesTitle(): String
    fun primarySectionTitle(): String
    fun secondarySectionTitle(): String
    fun remainingCount(n: Int): String
    /**
     * Both counts are given, so the summary can report what is included and what is left out
     * together.
     */
    fun selectionSummary(selected: Int, excluded: Int): String

    // rules
    val ruleTitle: String
    val ruleTag: String
    val accountTag: String
    val subtitle: String
    val mineLabel: String
    val challengeLabel: String
    val defaultGroup: String
    val levelsTitle: String
    val noTapNote: String
    val groupRemoved: String
    val blockedNote: String
    val idleSwitchTitle: String
    val idleSwitchSubtitle: String
    val strictSwitchTitle: String
    val strictSwitchSubtitle: String
    val leaveGroup: String
    val confirmLeaveGroup: String
    val accNamePlaceholder: String
    val ruleNamePlaceholder: String
    val amountHint: String
    val unitHint: String
    fun groupName(name: String): String
    fun linked(source: String): String
    fun ownerLabel(name: String): String
    fun ownerRemoved(name: String): String
    /**
     * group is nullable, so an implementation needs wording that still reads correctly when no
     * group name is given.
     */
    fun membersOnly(group: String?): String
    fun lockedNote(reason: String): String
    fun note(since: String): String
    /**
     * Takes the same amount and unit pair that unitText below accepts; unitText knows "h", "d",
     * "w" and "m". intervalLabel has the same parameters.
     */
    fun unit(amount: Int, unit: String): String
    fun idle(unit: String, rule: String): String
    fun intervalLabel(amount: Int, unit: String): String
    /**
     * The value is a Double. formatValue below renders such a value as "3" for whole numbers and
     * "2.5" otherwise.
     */
    fun ruleLabel(action: String, value: Double): String
    /**
     * Returns pairs of strings rather than a single text, so the caller gets two strings for each
     * entry.
     */
    fun typeLabels(): List<Pair<String, String>>
    fun labelFor(flag: Boolean): String
    fun ruleEditorTitle(): String
    fun editRuleTitle(): String
    fun newPositiveRuleTitle(): String
    fun newNegativeRuleTitle(): String
    fun ruleScopeLabel(): String
    fun publicDescription(): String
    fun openLabel(): String
    fun openDescription(): String
    fun anarchyLabel(): String
    fun anarchyDescription(): String
    fun amountLabel(): String
    fun optionTitle(): String
    fun optionDescription(): String
    fun detailsToggleTitle(): String
    fun detailsToggleDescription(): String
    fun linkedRuleLabel(): String
    fun linkedRuleHint(): String
    /**
     * A flag selects between the positive and negative variant, instead of two separate members.
     * noLinkedRulesText works the same way.
     */
    fun linkedRulesHeader(positive: Boolean): String
    fun noLinkedRulesText(positive: Boolean): String
    fun ruleSheetTitle(): String
    fun ruleSheetPrimaryOption(): String
    fun ruleSheetSecondaryOption(): String
    fun firstSectionTitle(): String
    fun secondSectionTitle(): String
    fun thirdSectionTitle(): String
    fun fourthSectionTitle(): String
    fun fifthSectionTitle(): String
    fun inputPlaceholder(): String
    fun boxedInputPlaceholder(): String
    fun allRulesLabel(): String
    /**
     * Each of these count labels takes the number it reports, so singular and plural wording stays
     * inside the implementation.
     */
    fun selectedItemsLabel(n: Int): String
    fun pendingItemsLabel(n: Int): String
    fun completedItemsLabel(n: Int): String
    fun ownedRulesLabel(n: Int): String
    fun publicRulesLabel(n: Int): String
    fun dayFilter(): String
    fun hashtagFilter(): String
    fun dialogTitle(): String
    fun footerLabel(): String
    fun sectionTitle(): String
    fun sectionSubtitle(): String
    fun categoryLabel(category: String): String
    fun itemLabel(item: String): String
    fun emptyOptionLabel(): String
    fun createTitle(): String
    fun createSubtitle(): String
    fun editTitle(): String
    fun editSubtitle(): String
    fun defaultTitle(): String
    fun namePlaceholder(): String
    fun penaltyTableTitle(): String

    // decay / orbit
    val orbitTitle: String
    val orbitSubtitle: String
    val orbitTitlePlaceholder: String
    val followOrbitTitle: String
    val followOrbitSubtitle: String
    val visibility: String
    val hearElsewhere: String
    val staysPrivate: String
    val decayKinds: List<String>
    /**
     * decayTypes is a list of string pairs, while decayKinds and iconChoices hold plain strings.
     * All three are properties, not functions.
     */
    val decayTypes: List<Pair<String, String>>
    val iconChoices: List<String>
    fun decayDetailTitle(): String
    fun valueIncreasedTitle(): String
    fun valueDecreasedTitle(): String
    fun valueChangeText(old: String, new: String): String
    fun valueDetailText(amount: String): String
    fun detailsSectionTitle(): String
    fun lockedSectionTitle(): String
    fun unlockedSectionTitle(): String
    fun lockedTitle(): String
    fun lockedSubtitle(days: Int): String
    fun useTextLabel(text: String): String
    fun dailyLimitTitle(): String
    /**
     * All five figures arrive as strings, so the caller formats the numbers before this call. The
     * implementation only arranges them into lines.
     */
    fun dailyLimitLines(total: String, base: String, bonus: String, used: String, level: String): List<String>
    /**
     * seconds is a raw Int, while current and required are already formatted text.
     */
    fun dailyLimitProgressText(seconds: Int, current: String, required: String): String
    fun limitNoticeText(): String
    fun multiplierText(value: String): String
    fun multiplierHint(): String
    fun confirmLeaveLabel(): String
    fun leaveLabel(): String

    // challenges, titles, elections
    fun sheetTitle(): String
    fun sheetSubtitle(): String
    fun sheetEmpty(): String
    fun statusActive(): String
    fun statusEnded(): String
    fun completedLabel(): String
    fun remindersTitle(): String
    fun remindersSubtitle(): String
    fun joinLabel(): String
    fun confirmCancelLabel(): String
    fun cardTitle(): String
    fun cardDescription(): String
    fun cardHint(): String
    fun secondaryActionLabel(): String
    fun rankLabel(rank: Int): String
    /**
     * unit is nullable, so the goal text must still read correctly when a metric has no unit.
     * target is a Double, like the value of ruleLabel.
     */
    fun challengeGoal(metric: String, target: Double, unit: String?): String
    fun challengeEnd(date: String): String
    fun titleHeading(): String
    fun titleFor(key: String): String
    /**
     * titleValue takes a mode, and formatTitleValue takes a key. Both wrap the same kind of value
     * text.
     */
    fun titleValue(mode: String, value: String): String
    fun formatTitleValue(key: String, value: String): String
    fun unclaimedLabel(): String
    fun noTitleHolder(): String
    /**
     * Gets the votes cast and the votes needed, so the text can show progress toward the
     * threshold.
     */
    fun electionVotes(voters: Int, needed: Int): String
    fun electionClosesAt(date: String): String
    fun nextElectionAt(date: String): String
    fun noElectionScheduled(): String
    fun electionButtonLabel(): String

    // home sections
    fun sectionOneTitle(): String
    fun sectionTwoTitle(): String
    fun sectionThreeTitle(): String
    fun sectionThreeText(): String
    fun sectionFourTitle(): String
    fun sectionFourText(): String
    fun sectionFourDetails(): String
    fun sectionFourNote(): String
    fun exampleCommand(): String
    fun exampleCommandDescription(): String
    fun sparklesLabel(): String
    fun sparklesDescription(): String
    fun closingNote(): String
    fun bannerText(): String
    fun firstCardTitle(): String
    fun firstCardText(): String
    fun secondCardTitle(): String
    fun secondCardText(): String

    // widget
    fun title(): String
    val friendsEmptyTitle: String
    val friendsEmptySubtitle: String
    val friendsEmptyAction: String
    val highlightBadge: String
    val headerTitle: String
    val headerBadge: String
    val emojiSearchHint: String
    val searchResults: String
    val recent: String
    fun groupTitle(title: String): String
    val noResults: String
    val emailHintSignUp: String
    val emailHintSignIn: String
    val passwordHint: String
    val createAccount: String
    val signIn: String
    val forgotPassword: String
    val continueWithProvider: String
    val signInFailed: String
    val privacyPolicy: String
    val haveAccount: String
    val noAccount: String
    val serverUrl: String
    fun selectedCount(n: Int): String
    fun selectedRulesCount(n: Int): String
    fun selectedLinkedCount(n: Int): String
    val selectAll: String
    val showHidden: String
    fun archiveCount(n: Int): String
    fun unarchiveCount(n: Int): String
    fun fieldsRequired(): String
    fun codeSentTo(email: String): String
    /**
     * seconds is the wait left before a new code can be sent, and is placed into the text as a
     * number.
     */
    fun resendIn(seconds: Int): String
    fun chooseUsername(): String
    fun usernameHint(): String
    fun resetPasswordTitle(): String
    fun newPassword(): String
    fun resetPasswordAction(): String
    fun messagePlaceholder(): String
    fun usernamePlaceholder(): String
    fun newChat(): String
    fun newGroup(): String
    fun groupMembersPlaceholder(): String
    fun openChat(): String
    fun likeLabel(): String
    fun unlikeLabel(): String
    fun commentsLabel(n: Int): String
    fun commentPlaceholder(): String
    fun sendLabel(): String
    fun replyLabel(): String
    fun publishLabel(): String
    fun postPlaceholder(): String
    fun followersLabel(): String
    fun postsLabel(): String
    fun followRequestsLabel(): String
    fun notificationsLabel(): String
    fun undoLabel(): String
    /**
     * Maps a notification kind string to its display text. How unknown kinds are handled depends
     * on the implementation.
     */
    fun notificationKind(kind: String): String
    fun leaderboardTitle(): String
    fun friendsScope(): String
    fun groupsScope(): String
    fun overallLabel(): String
    fun electionTitle(): String
    fun candidatesLabel(): String
    fun candidateVotes(n: Int): String
    fun electedLabel(name: String): String
    fun extensionsTitle(): String
    fun installLabel(): String
    fun enableLabel(): String
    fun disableLabel(): String
    fun settingsTitle(): String
    fun accountTitle(): String
    fun privacyTitle(): String
    fun usernameLabel(): String
    fun oldPasswordLabel(): String
    fun newPasswordLabel(): String
    fun changePasswordLabel(): String
    fun uploadAvatarLabel(): String
    fun removeAvatarLabel(): String
    fun logoutLabel(): String
    fun deleteAccountLabel(): String
    fun confirmDeleteAccount(): String
    fun privateAccountLabel(): String
    fun privateAccountHint(): String
    fun languageLabel(): String
    fun hapticsLabel(): String
    fun systemFontLabel(): String
    fun tabLayoutTitle(): String
    fun garageTitle(): String
    fun vehicleReachedAt(value: String): String
    fun shopTitle(): String
    fun walletTitle(): String
    fun helpTitle(): String
    fun securityTitle(): String
    /** The line under the settings row [key] (account, privacy, security, garage, app, tabs, banners; empty for the others). */
    fun settingsRowHint(key: String): String
    fun bannersTitle(): String
    fun makeAdminLabel(): String
    fun autoFollowTitle(): String
    fun autoFollowCaption(): String
    fun changeBannerLabel(): String
    fun copyToGroupLabel(): String
    fun decaysLabel(): String
    fun shareDecayLabel(): String
    fun sensitiveNotice(): String
    fun publicGroupCaption(): String
    fun openGroupCaption(): String
    fun searchGroupsPlaceholder(): String
    fun groupAvatarLabel(): String
    fun lowerMomentumLabel(): String
    fun decayLabel(): String
    fun composerOptions(): String
    fun soundLabel(): String
    fun postMilestone(): String
    fun newChallengeLabel(): String
    fun targetLabel(): String
    fun daysLabel(): String
    fun startsInLabel(): String
    fun keepRulesLabel(): String
    fun rankingLabel(): String
    fun newKeys(): String
    /**
     * n is the number of selected items shown in the title.
     */
    fun selectionTitle(n: Int): String
    fun selectionBody(): String
    fun removeGroupPictures(): String
    fun heroTitle(): String
    fun heroSubtitle(): String
    fun heroPrimaryAction(): String
    fun heroSecondaryAction(): String
    fun reactionsTitle(): String
    fun readByTitle(): String
}

/** "now", "5m", "3h", "2d": the time since [millis] (epoch milliseconds) in short form. */
internal fun ago(millis: Long, now: String, minutes: String, hours: String, days: String): String {
    // The time since millis is clamped at zero before it is converted, so a timestamp later than
    // the device clock reads as now. Integer division floors the result to whole minutes: 119 999
    // ms gives 1.
    val diff = (System.currentTimeMillis() - millis).coerceAtLeast(0L) / 60_000L
    // The branches are tested in order, so each later one only sees values that failed the earlier
    // limits.
    return when {
        // Anything under 60 000 ms, that is zero whole minutes, returns the now word unchanged.
        diff < 1L -> now
        // For 1 to 59 minutes, the count is followed by a space and the minutes word. For example,
        // 5 gives "5 " plus that word.
        diff < 60L -> "$diff $minutes"
        // For 60 to 1 439 minutes, the count is floored to hours: 150 minutes gives 2 and 1 439
        // gives 23. From 1 440 on, the else branch floors to days, so 2 880 gives 2.
        diff < 24L * 60L -> "${diff / 60L} $hours"
        else -> "${diff / (24L * 60L)} $days"
    }
}

/** Title and subtitle of an empty list: a search [query] gets the no-results text, groups their own title. */
internal fun emptyPair(kind: String, query: String, groups: String, noResults: String, other: String): Pair<String, String?> =
    when {
        // The query is checked first, so any search text with a non-whitespace character wins over
        // the kind. A query of only spaces counts as blank and falls through.
        query.isNotBlank() -> noResults to null
        // This is an exact, case-sensitive match, so "Group" takes the else branch. Every branch
        // leaves the subtitle null.
        kind == "group" -> groups to null
        else -> other to null
    }

/** "3 days", "1 week": [unit] is "h", "d", "w" or "m". */
internal fun unitText(
    amount: Int, unit: String,
    day: String, days: String, week: String, weeks: String,
    month: String, months: String, hour: String, hours: String,
): String {
    // Only exactly 1 takes the singular word, so 0 and negative amounts get the plural. Any unit
    // other than "h", "w" or "m", including "d", an empty string or "H", takes the day words.
    val word = when (unit) {
        "h" -> if (amount == 1) hour else hours
        "w" -> if (amount == 1) week else weeks
        "m" -> if (amount == 1) month else months
        else -> if (amount == 1) day else days
    }
    // The amount comes first, unpadded, followed by one space and the word. For example, 3 with
    // "w" gives "3 " plus the weeks word.
    return "$amount $word"
}

/** 3.0 as "3", 2.5 as "2.5". */
internal fun formatValue(value: Double): String =
    if (value == Math.floor(value) && !value.isInfinite()) value.toLong().toString()
    else String.format(Locale.ROOT, "%.1f", value)
