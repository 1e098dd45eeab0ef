/*
 * Builds the body of one lazy-list row, picking the row type from kind. data and extra are cast
 * without checks, so their meaning depends on kind. For kind 0, data is the card list and extra
 * the selected usernames. For kind 1, data is the nine response and extra the strings. For places
 * the roles swap: extra holds the place list and data the click callback. A caller that passes
 * mismatched types fails with ClassCastException only when a row is composed.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.formatNumber
import com.sybenix.app.data.NineResponse
import com.sybenix.app.data.Place
import com.sybenix.app.data.UserCard

// Lazy-list row bodies: 0 = selectable user cards, 1 = nine titles, else = places.
@Suppress("UNCHECKED_CAST")
private class ItemListRenderer(
    private val kind: Int,
    private val data: Any,
    private val extra: Any
) {
    @Composable
    private fun renderUserCardRow(selectionIndex: Int) {
        val strings = data as List<UserCard>
        val strings1 = extra as MutableState<Set<String>>
        val getCard = strings[selectionIndex]
        val getIsSelected = strings1.value.contains(getCard.username)
        // The click action is keyed on both the selection flag and the card, so it is rebuilt
        // whenever the row toggles.
        val lambda = remember(getIsSelected, getCard) {
            UserSelectionDialog.userSelectionFetchKey(2, getCard, strings1, getIsSelected)
        }
        // paddedBoxLambda gets only the selection flag and is rebuilt on every recomposition.
        val lambda2 = paddedBoxLambda(getIsSelected)
        UserCardRow(getCard, lambda, lambda2)
    }

    @Composable
    private fun renderNineTitleRow(selectionIndex: Int) {
        val strings = data as NineResponse
        val strings1 = extra as AppStrings

        val getTitle = strings.titles[selectionIndex]
        // Keyed on the title alone, so a new title object at the same index gets a fresh click
        // action.
        val lambda = remember(getTitle) {
            StatsContent.challengesContentKey(6, getTitle)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = lambda)
                .padding(16.dp, 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NineSheetImage(getTitle.key, 40.0f, null)
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = strings1.titleFor(getTitle.key),
                    style = AppTextStyles.body.copy(
                        color = TitleColors.byKey[getTitle.key] ?: AppColors.text
                    )
                )
                val holder = getTitle.holder
                if (holder != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        UserAvatar(holder.avatarUrl, holder.displayName, 18.dp)
                        // The suffix appears only when a value exists. The value is widened to
                        // Double for formatNumber, then passed through formatTitleValue. A holder
                        // with a null value shows just the username.
                        val suffix = getTitle.value?.let {
                            " \u00b7 " + strings1.formatTitleValue(getTitle.key, formatNumber(it.toDouble()))
                        } ?: ""
                        Text(
                            text = holder.username + suffix,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTextStyles.secondary.copy(color = AppColors.text)
                        )
                    }
                } else {
                    // With no holder, neither an avatar nor a value is drawn, only the unclaimed
                    // label.
                    Text(text = strings1.unclaimedLabel(), style = AppTextStyles.secondary)
                }
                NineTitleRow(getTitle)
            }
            // Setting scaleX to -1 mirrors the back icon horizontally.
            AppIcon("ui_back", 14.dp, Modifier.graphicsLayer { scaleX = -1.0f }, 0.5f)
        }
    }

    @Composable
    private fun renderPlaceRow(selectionIndex: Int) {
        // The list is read from the state's current value, so selectionIndex must be within the
        // size it has at composition.
        val strings = extra as MutableState<List<Place>>

        val getPlace = strings.value[selectionIndex]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    (data as Function1<Place, Unit>).invoke(getPlace)
                }
                .padding(0.dp, 10.dp)
        ) {
            Text(text = getPlace.name, style = AppTextStyles.body)
            // A detail that is empty or only whitespace hides the second line.
            if (!getPlace.detail.isBlank()) {
                Text(text = getPlace.detail, style = AppTextStyles.secondary.copy(fontSize = 12.sp))
            }
        }
    }

    @Composable
    fun LazyItemScope.render(selectionIndex: Int) {
        when (kind) {
            0 -> renderUserCardRow(selectionIndex)
            1 -> renderNineTitleRow(selectionIndex)
            else -> renderPlaceRow(selectionIndex)
        }
    }
}
