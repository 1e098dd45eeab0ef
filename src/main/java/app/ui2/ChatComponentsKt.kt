/*
 * Shared Compose pieces for chat and social screens, all styled from LocalStrings, ColorPalette
 * and AppTextStyles. In the users sheet, a Paginator is keyed on the path and refreshed when that
 * path appears. The sheet and UserListPager share one LazyListState, and scrolling near the end of
 * it calls loadMore. The mention helper reads the partial name after a trailing "@" in the text,
 * searches for matching users through the view model, and on a pick hands back the text with that
 * partial name completed. Most pieces return early and draw nothing when their guard fails, such
 * as the current user, an online state or no mention.
 */
package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.UserCard
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.icons.AppIcon


/** Trailing @mention being typed; group 2 is the partial username. */
private val mentionPattern = Regex("""(^|\s)@([a-z0-9_.]{0,30})$""")

/** Centered icon + title + optional subtitle. */
@Composable
fun EmptyState(
    title: String,
    subtitle: String? = null,
    icon: String? = "chat",
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null icon is passed on as an empty name rather than skipping the icon, so the layout
        // keeps its 48dp slot.
        AppIcon(icon.orEmpty(), 48.dp, alpha = 0.8f)
        Spacer(Modifier.height(12.dp))
        Text(
            text = title,
            style = AppTextStyles.subtitleStyle.copy(fontSize = 18.sp),
        )
        // Only null hides the subtitle; an empty string still adds the 4dp-padded line.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                style = AppTextStyles.captionStyle,
            )
        }
    }
}

/**
 * Follow chip for a user. Hidden for the current user. When [showHint] is
 * `true` the chip is drawn in its active colours even if not following yet.
 */
@Composable
fun UserToggleRow(
    user: UserCard,
    compact: Boolean = true,
    modifier: Modifier = Modifier,
    showHint: Boolean = false,
    onToggle: () -> Unit,
) {
    val s = LocalStrings.current
    // Returning before any layout means the chip takes no space at all for the current user.
    if (user.isMe) return
    // Both the colours and the label follow this order: following beats the hint, and the hint
    // beats follows-me. For example, with isFollowing false, showHint true and followsMe true, the
    // chip is active and shows the requested label, not follow-back.
    val active = user.isFollowing || showHint
    val label = when {
        user.isFollowing -> s.followingLabel()
        showHint -> s.requestedLabel()
        user.followsMe -> s.followBackLabel()
        else -> s.followLabel()
    }
    // The colours swap with state: active gets the soft background with accent text, and inactive
    // gets the accent background with white text.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (active) ColorPalette.accentSoft else ColorPalette.accent)
            .clickable(onClick = onToggle)
            .padding(
                horizontal = if (compact) 14.dp else 18.dp,
                vertical = if (compact) 9.dp else 13.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label.uppercase(),
            style = AppTextStyles.labelStyle.copy(
                color = if (active) ColorPalette.accent else Color.White,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}

/**
 * Icon button with an optional count badge in the top-end corner.
 * Counts above 99 are shown as "99+".
 */
@Composable
fun ActionWithCount(
    icon: String?,
    count: Int = 0,
    alpha: Float = 1f,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(10.dp),
    ) {
        AppIcon(icon.orEmpty(), 24.dp, alpha = alpha)
        // The badge appears only for positive counts, so zero and negative values show the bare
        // icon. 5 shows "5", 99 shows "99", and 150 shows "99+".
        if (count > 0) {
            // The offset pushes the badge 6dp right and 6dp up so that it sits over the icon's
            // top-end corner.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(6.dp, (-6).dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(ColorPalette.alert)
                    .padding(horizontal = 4.dp),
            ) {
                Text(
                    text = if (count > 99) "99+" else count.toString(),
                    style = AppTextStyles.bodyStyle.copy(color = Color.White, fontSize = 10.sp),
                )
            }
        }
    }
}

/**
 * Heart toggle. Tapping toggles the like, long-pressing opens the likers.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LikeButton(
    liked: Boolean,
    size: Dp = 24.dp,
    onToggle: () -> Unit,
    onShowLikers: () -> Unit,
) {
    // A long press goes to onShowLikers and a plain tap goes to onToggle, so the same area serves
    // both gestures.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .combinedClickable(onLongClick = onShowLikers, onClick = onToggle)
            .padding(10.dp),
    ) {
        // Only the icon name changes with the liked state; the size and touch area stay the same.
        AppIcon(if (liked) "heart" else "ui_heart", size)
    }
}

/**
 * Bottom sheet listing the users behind [path], paged as the list scrolls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowUsersSheet(
    vm: MainViewModel,
    path: String,
    onDismiss: () -> Unit,
) {
    val s = LocalStrings.current
    val actions = LocalTabNavigator.current
    // Keying remember on path builds a fresh Paginator whose fetch lambda captures the new path,
    // so no pages from an earlier path carry over.
    val pager = remember(path) { Paginator { cursor -> vm.users(path, cursor) } }
    // This also runs on the first composition. It restarts with each new path, after the pager
    // above has been rebuilt for it.
    LaunchedEffect(path) { pager.refresh() }
    val listState = rememberLazyListState()
    // This sits outside the sheet content but shares listState with the LazyColumn below, so it
    // sees that list's scroll position. While items is still null it reports a count of 0.
    UserListPager(
        state = listState,
        itemCount = pager.items?.size ?: 0,
        hasMore = pager.hasMore,
        load = { pager.loadMore() },
    )
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ColorPalette.sheetBackground,
    ) {
        Text(
            text = s.usersTitle(),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = AppTextStyles.titleStyle,
        )
        LazyColumn(state = listState) {
            // The sheet is dismissed first and the profile is then opened from the tab navigator.
            items(pager.items.orEmpty()) { user ->
                UserCardRow(user, onClick = {
                    onDismiss()
                    actions.openProfile(user)
                })
            }
        }
    }
}

/**
 * Calls [load] whenever the last visible item of [state] comes within
 * [pageSize] items of the end of the list.
 */
@Composable
fun UserListPager(
    state: LazyListState,
    itemCount: Int,
    hasMore: Boolean,
    pageSize: Int = 6,
    load: suspend () -> Unit,
) {
    // Restarting on itemCount and hasMore keeps the collector's values current. A restart also
    // makes snapshotFlow emit the current position again, so if the list is still near its end
    // after a page arrives, another load is requested. While load suspends, collection waits.
    LaunchedEffect(state, itemCount, hasMore) {
        // -1 means nothing is visible. With an empty list, -1 >= 0 - 6 holds, so the first page
        // loads as long as hasMore is true. With 20 items and pageSize 6, any last visible index
        // of 14 or more triggers a load.
        snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisible ->
                if (hasMore && lastVisible >= itemCount - pageSize) load()
            }
    }
}

/**
 * Up to five user suggestions for the @mention at the end of [text].
 * Shows nothing while no mention is being typed or nothing matches.
 */
@Composable
fun MentionSuggestions(
    vm: MainViewModel,
    text: String,
    modifier: Modifier = Modifier,
    contextKey: String = "",
    onPick: (String) -> Unit,
) {
    // Group 2 is null when the text does not end in a mention, and "" right after a bare "@". The
    // "@" must open the text or follow whitespace, so "hi @al" gives "al" while "mail@al" gives
    // null.
    val query = mentionPattern.find(text)?.groupValues?.get(2)
    // This is not keyed on the query, so the previous results stay until the new search returns.
    val suggestions = remember { mutableStateOf(emptyList<UserCard>()) }
    // A changed query cancels any search still running, so slower stale results cannot overwrite
    // newer ones.
    LaunchedEffect(query) {
        suggestions.value = if (query == null) emptyList() else vm.searchMentions(query, contextKey)
    }
    // Checking the query as well hides old results the moment the mention ends, without waiting
    // for the effect to clear them.
    if (query == null || suggestions.value.isEmpty()) return
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ColorPalette.surface)
            .padding(vertical = 4.dp),
    ) {
        for (card in suggestions.value.take(5)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPick(text.dropLast(query.length) + card.username + " ") }
                    .padding(horizontal = 12.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                UserAvatar(card.username, card.avatar, 28.dp)
                Spacer(Modifier.width(10.dp))
                Text(
                    text = card.displayName,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.subtitleStyle,
                )
                if (card.isPrivate || card.isFollowing) {
                    Spacer(Modifier.width(8.dp))
                    // A private account shows only the private tag, even if it is also followed.
                    val label = if (card.isPrivate) {
                        LocalStrings.current.privateLabel()
                    } else {
                        LocalStrings.current.followingLabel()
                    }
                    TagPill(label, color = if (card.isPrivate) ColorPalette.privateTag else ColorPalette.followingTag)
                }
            }
        }
    }
}

/** Centered storm icon + title + subtitle. */
@Composable
fun StormEmptyState() {
    val s = LocalStrings.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppIcon("storm", 64.dp)
        Spacer(Modifier.height(14.dp))
        Text(
            text = s.stormTitle(),
            style = AppTextStyles.subtitleStyle.copy(fontSize = 18.sp),
        )
        Text(
            text = s.stormMessage(),
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center,
            style = AppTextStyles.captionStyle,
        )
    }
}

/**
 * Full-width "offline" banner. Hidden when [online].
 */
@Composable
fun StormBanner(online: Boolean) {
    // Nothing is drawn when online, so callers can place the banner unconditionally.
    if (online) return
    val s = LocalStrings.current
    Row(
        Modifier
            .fillMaxWidth()
            .background(ColorPalette.alert.copy(alpha = 0.16f))
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon("storm", 16.dp)
        Spacer(Modifier.width(8.dp))
        Text(s.offlineMessage(), style = AppTextStyles.captionStyle.copy(color = ColorPalette.alertText))
    }
}

/**
 * Top bar with a back button, a single-line title and trailing actions.
 * Without a back action a small spacer takes its place.
 */
@Composable
fun TopBarWithBack(
    title: String,
    onBack: (() -> Unit)? = appBarStateLocal.current.onBack,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) {
            // The count defaults to 0, so the back icon never shows a badge.
            ActionWithCount("ui_back", onClick = onBack)
        } else {
            // This keeps the title from touching the edge when there is no back button.
            Spacer(Modifier.width(10.dp))
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(start = 4.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.titleStyle.copy(fontSize = 20.sp),
        )
        // The actions come after the weighted title, so a long title is cut with an ellipsis
        // instead of pushing them off screen.
        actions()
    }
}

/**
 * Tappable user row: avatar, name with a private tag, and a trailing slot.
 */
@Composable
fun UserCardRow(
    user: UserCard,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit = {},
) {
    val s = LocalStrings.current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserAvatar(user.username, user.avatar, 44.dp)
        // The outer weight leaves the trailing slot its natural width. The inner weighted name
        // truncates before the private tag does.
        Row(
            Modifier.padding(start = 12.dp).weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = user.displayName,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.subtitleStyle,
            )
            if (user.isPrivate) {
                Spacer(Modifier.width(6.dp))
                TagPill(s.privateLabel(), color = ColorPalette.privateTag)
            }
        }
        trailing()
    }
}
