/*
 * Builds composable content lambdas for three screens: an emoji picker, a sign-in or sign-up card,
 * and a bar of actions for selected rules. Callers own the state and pass it in as MutableState
 * holders. Each lambda reads that state while composing and writes it from click handlers, so
 * changes flow back through the caller's state and cause recomposition. The picker derives its
 * visible entries from the query and the selected tab. The account card switches between its form
 * and a reset panel. The rule bar splits the selection by archived flag to decide which actions to
 * offer.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.emoji.EmojiCell
import app.rules.RuleActions
import app.selection.SelectionBarButton
import app.main.MainViewModel
import com.sybenix.app.data.Rule
import com.sybenix.app.ui.EmojiEntry
import com.sybenix.app.ui.EmojiGroup
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns picker content that takes a close callback. A non-blank query searches every group, and
 * the results are capped. A negative selectedGroup shows the recents, and any other value shows
 * that group's entries. A non-null preview turns on multi-pick mode: the preview row with
 * backspace appears, and picks no longer close the sheet.
 */
internal fun emojiPickerContent(
    context: Context,
    onPick: (String) -> Unit,
    preview: String?,
    groups: List<EmojiGroup>,
    recents: List<String>,
    query: MutableState<String>,
    selectedGroup: MutableState<Int>,
    emojiStyle: TextStyle,
    strings: AppStrings,
    onBackspace: () -> Unit,
    variantsFor: MutableState<EmojiEntry?>,
): @Composable (close: () -> Unit) -> Unit = { close ->
    val pick: (String) -> Unit = remember(context, onPick, preview, close) {
        { emoji ->
            onPick(emoji)
            // With no preview the picker is single-pick and closes after the first choice. With a
            // preview it stays open, so several emoji can be added in a row.
            if (preview == null) close()
        }
    }
    var entries: List<EmojiEntry> = emptyList()
    if (!query.value.isBlank()) {
        // The query is trimmed and lowercased with Locale.ROOT, but entry names are compared as
        // stored, so contains is case-sensitive against them. For example, "  Cat " becomes "cat".
        val needle = query.value.trim().lowercase(Locale.ROOT)
        if (needle.length != 0) {
            val matches = ArrayList<EmojiEntry>()
            for (group in groups) {
                // An entry matches if its name contains the needle or its emoji equals the needle
                // exactly. Groups are scanned in order, so an entry listed in two groups appears
                // twice.
                matches.addAll(group.entries.filter { it.name.contains(needle) || it.emoji == needle })
            }
            // Keeps the first 200 matches in group order, and later matches are dropped.
            entries = matches.take(200)
        }
    } else if (selectedGroup.value < 0) {
        // A negative index means the recents tab, which the recents tab cell sets to -1. Each
        // recent string is wrapped in an EmojiEntry.
        entries = recents.map { EmojiEntry(it) }
    } else {
        // getOrNull means an index past the last group leaves entries empty instead of throwing.
        val groupEntries = groups.getOrNull(selectedGroup.value)?.entries
        if (groupEntries != null) {
            entries = groupEntries
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(480.dp)
            .navigationBarsPadding()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The preview strip is shown only in multi-pick mode.
        if (preview != null) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(ColorPalette.surface)
                    .padding(start = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Long previews keep only their last 28 code points.
                val shown = if (preview.codePointCount(0, preview.length) <= 28) {
                    preview
                } else {
                    "\u2026" + preview.substring(preview.offsetByCodePoints(preview.length, -28))
                }
                // The preview is trimmed by code points, so a surrogate pair is never split. For
                // example, 30 two-char emoji give 30 code points, so "…" is followed by the last
                // 28. An empty preview renders a single space so the row keeps its height.
                Text(
                    if (shown.length == 0) " " else shown,
                    Modifier.weight(1f).testTag("emoji-preview"),
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    style = emojiStyle,
                )
                // Backspace stays clickable when the preview is empty and is only dimmed, to 0.3
                // alpha.
                PxIconButton(
                    "ui_backspace",
                    alpha = if (preview.length == 0) 0.3f else 0.8f,
                    onClick = { onBackspace() },
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                // Each edit writes query, and the next composition recomputes entries from it.
                TextInputField(query.value, { query.value = it }, placeholder = strings.emojiSearchHint)
            }
            PxIconButton("ui_close", alpha = 0.6f, onClick = { close() })
        }
        // Group tabs are hidden during a search because the results span all groups.
        if (query.value.isBlank()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                if (recents.isNotEmpty()) {
                    item {
                        // The recents tab uses the most recent emoji as its icon.
                        EmojiCell(recents.first(), emojiStyle, onClick = { selectedGroup.value = -1 })
                    }
                }
                // Each group tab shows its first emoji, or its title when the group has no
                // entries. Tapping a tab stores its index.
                itemsIndexed(groups) { index, group ->
                    EmojiCell(
                        group.entries.firstOrNull()?.emoji ?: group.title,
                        emojiStyle,
                        onClick = { selectedGroup.value = index },
                    )
                }
            }
        }
        // The label follows the same three-way choice as entries. An out-of-range index passes an
        // empty title to groupTitle.
        SectionLabel(
            if (!query.value.isBlank()) {
                strings.searchResults
            } else if (selectedGroup.value < 0) {
                strings.recent
            } else {
                strings.groupTitle(groups.getOrNull(selectedGroup.value)?.title ?: "")
            }
        )
        // The variant strip lists the base emoji followed by its variants, and tapping any of them
        // picks it. It stays visible while variantsFor is non-null.
        val variantEntry = variantsFor.value
        if (variantEntry != null) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(ColorPalette.surface)
                    .padding(4.dp)
            ) {
                for (variant in listOf(variantEntry.emoji) + variantEntry.variants) {
                    EmojiCell(variant, emojiStyle, onClick = { pick(variant) })
                }
            }
        }
        // The no-results text appears only when groups exist, so an empty group list shows just
        // the empty grid.
        if (entries.isEmpty() && !groups.isEmpty()) {
            Text(strings.noResults, style = AppTextStyles.body)
        }
        LazyVerticalGrid(
            columns = GridCells.Adaptive(44.dp),
            modifier = Modifier.weight(1f),
        ) {
            // Entries that have variants open the variant strip instead of being picked. Entries
            // without variants are picked at once.
            items(entries) { entry ->
                EmojiCell(entry.emoji, emojiStyle, onClick = {
                    if (entry.variants.isEmpty()) pick(entry.emoji) else variantsFor.value = entry
                })
            }
        }
    }
}

/**
 * Returns card content. While showReset is set it shows the reset panel; otherwise it shows the
 * email and password form, whose labels and extra links depend on signUpMode and on the store's
 * current meta.
 */
fun accountCardContent(
    resetRequest: Pair<String?, String?>?,
    store: MainViewModel,
    showReset: MutableState<Boolean>,
    email: MutableState<String>,
    strings: AppStrings,
    onSubmit: () -> Unit,
    signUpMode: MutableState<Boolean>,
    password: MutableState<String>,
    scope: CoroutineScope,
    errorMessage: MutableState<String?>,
    serverUrl: MutableState<String>,
): @Composable ColumnScope.() -> Unit = {
    if (showReset.value) {
        // Keying on resetRequest rebuilds the panel and its remembered state whenever a different
        // request arrives.
        key(resetRequest) {
            // A request such as ("a@b", "123") pre-fills both the email and the code. With no
            // request, the form's current email is used and no code is passed.
            val resetEmail = resetRequest?.first ?: email.value
            val resetCode = resetRequest?.second
            // The panel's close callback clears showReset, which brings the form back.
            PasswordResetPanel(store, resetEmail, resetCode, { showReset.value = false })
        }
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextInputField(
                email.value,
                { email.value = it },
                placeholder = if (signUpMode.value) strings.emailHintSignUp else strings.emailHintSignIn,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            )
            // The Go key on the password field submits through the same onSubmit as the button.
            TextInputField(
                password.value,
                { password.value = it },
                placeholder = strings.passwordHint,
                isPassword = true,
                imeAction = ImeAction.Go,
                onImeAction = onSubmit,
            )
            ActionButton(
                if (signUpMode.value) strings.createAccount else strings.signIn,
                Modifier.fillMaxWidth(),
                onClick = onSubmit,
            )
            // Forgot-password is offered only in sign-in mode and only when the meta reports mail.
            // A null meta hides it.
            if (!signUpMode.value) {
                val meta = store.currentMeta()
                if (meta != null && meta.mail) {
                    Text(
                        strings.forgotPassword,
                        Modifier
                            .fillMaxWidth()
                            .clickable { showReset.value = true }
                            .padding(4.dp),
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.body.copy(color = ColorPalette.accent),
                    )
                }
            }
            // The provider button appears only when the meta carries a client id.
            val clientId = store.currentMeta()?.googleClientId
            if (clientId != null) {
                val context = LocalContext.current
                ActionButton(
                    strings.continueWithProvider,
                    Modifier.fillMaxWidth(),
                    ButtonVariant.Ghost,
                    {
                        // The handler clears any earlier error before the attempt and sets
                        // signInFailed when the call returns false.
                        scope.launch {
                            errorMessage.value = null
                            if (!store.signInWithProvider(context, clientId, serverUrl.value)) {
                                errorMessage.value = strings.signInFailed
                            }
                        }
                    },
                )
            }
            // The policy URL is built from the server field's value at click time, not at
            // composition time.
            val uriHandler = LocalUriHandler.current
            Text(
                strings.privacyPolicy,
                Modifier
                    .fillMaxWidth()
                    .clickable { uriHandler.openUri(store.privacyPolicyUrl(serverUrl.value)) },
                textAlign = TextAlign.Center,
                style = AppTextStyles.body.copy(color = ColorPalette.muted, fontSize = 12.sp),
            )
            // Tapping this text flips between sign-in and sign-up, which relabels the email hint
            // and the main button.
            Text(
                if (signUpMode.value) strings.haveAccount else strings.noAccount,
                Modifier
                    .fillMaxWidth()
                    .clickable { signUpMode.value = !signUpMode.value }
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                style = AppTextStyles.caption.copy(color = ColorPalette.muted),
            )
            // The server URL field appears only when the store allows it.
            if (store.showsServerField()) {
                SectionLabel(strings.serverUrl)
                TextInputField(
                    serverUrl.value,
                    { serverUrl.value = it },
                    keyboardType = KeyboardType.Uri,
                )
            }
        }
    }
}

/**
 * Returns the row of selection actions. It shows a count button, select-all and show-hidden
 * buttons, and archive or unarchive buttons sized by how many selected rules are in each state.
 * Both archive actions also leave selection mode.
 */
fun ruleSelectionBarContent(
    selectedRules: ArrayList<Rule>,
    selectedLinked: ArrayList<Rule>,
    strings: AppStrings,
    visibleRules: ArrayList<Rule>,
    hiddenRules: ArrayList<Rule>,
    ruleActions: RuleActions,
    store: MainViewModel,
    editing: MutableState<Boolean>,
    selection: MutableState<List<Rule>>,
    showHidden: MutableState<Boolean>,
    selectionMode: MutableState<Boolean>,
): @Composable RowScope.() -> Unit = {
    if (!selectedRules.isEmpty() || !selectedLinked.isEmpty()) {
        // When both lists are non-empty the combined count is used. For example, 2 rules and 1
        // linked rule give selectedCount(3); otherwise the count for the one non-empty list is
        // shown.
        val label = if (!selectedRules.isEmpty() && !selectedLinked.isEmpty()) {
            strings.selectedCount(selectedRules.size + selectedLinked.size)
        } else if (!selectedRules.isEmpty()) {
            strings.selectedRulesCount(selectedRules.size)
        } else {
            strings.selectedLinkedCount(selectedLinked.size)
        }
        // Tapping the count button sets editing. Whether plain rules are selected is passed as the
        // second argument.
        SelectionBarButton(label, !selectedRules.isEmpty(), { editing.value = true })
    }
    SelectionBarButton(strings.selectAll, onClick = { selection.value = visibleRules.toList() })
    if (!hiddenRules.isEmpty()) {
        // Offered only when some rules are hidden.
        SelectionBarButton(strings.showHidden, onClick = { showHidden.value = true })
    }
    val combined = selectedRules + selectedLinked
    val active = ArrayList<Rule>()
    for (rule in combined) {
        // The combined list is split by archived flag. A rule present in both input lists is
        // counted twice.
        if (!rule.archived) {
            active.add(rule)
        }
    }
    val archived = ArrayList<Rule>()
    for (rule in combined) {
        if (rule.archived) {
            archived.add(rule)
        }
    }
    if (!active.isEmpty()) {
        // Archives only the selected rules that are not yet archived, then ends selection mode.
        SelectionBarButton(strings.archiveCount(active.size), onClick = {
            ruleActions.setArchived(store, active, true, strings)
            selectionMode.value = false
        })
    }
    if (!archived.isEmpty()) {
        // Unarchives only the selected rules that are archived, then ends selection mode.
        SelectionBarButton(strings.unarchiveCount(archived.size), onClick = {
            ruleActions.setArchived(store, archived, false, strings)
            selectionMode.value = false
        })
    }
}
