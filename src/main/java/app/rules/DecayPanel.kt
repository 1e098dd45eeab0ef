package app.rules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui2.PostLowerSuspend
import app.main.MainViewModel
import app.main.ValueFormatter
import app.main.refreshMainState
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.DecayDetailFetcher
import app.ui2.DecayFollowJob
import app.ui2.LocalStrings
import app.ui2.TextInputField
import app.ui2.UnfollowAction
import app.ui2.User
import app.ui2.decayRule
import com.sybenix.app.data.AppState
import com.sybenix.app.data.DecayDetail
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The rules tab's decay panel: one's own decay (set, with its preview), another user's decay (follow, unfollow), lowering one's momentum. */
@Composable
fun DecayPanel(vm: MainViewModel, state: AppState) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val mine = remember { mutableStateOf<DecayDetail?>(null) }
    val loaded = remember { mutableStateOf(false) }
    val reload = remember { mutableIntStateOf(0) }
    LaunchedEffect(reload.intValue) { DecayDetailFetcher(vm, User(state.user.username), mine, loaded).run() }
    val base = remember { mutableStateOf("") }
    val other = remember { mutableStateOf("") }
    val follows = remember { mutableIntStateOf(0) }
    val lower = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(strings.orbitTitle, style = AppTextStyles.heading)
        // the preview: what the decay takes away a day, and from which momentum on
        mine.value?.let { Text("\u2212" + ValueFormatter.formatCompact(it.base) + " \u00b7 " + ValueFormatter.formatInteger(it.threshold), style = AppTextStyles.body) }
        TextInputField(base.value, { base.value = it }, Modifier.fillMaxWidth(), strings.orbitTitlePlaceholder, keyboardType = KeyboardType.Number)
        ActionButton(strings.saveAction, Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            val settings = buildJsonObject { base.value.toDoubleOrNull()?.let { put("base", it) }; put("public", true) }
            scope.launch { decayRule(null, settings, vm) { reload.intValue += 1 } }
        }
        Text(strings.followOrbitTitle, style = AppTextStyles.caption)
        TextInputField(other.value, { other.value = it }, Modifier.fillMaxWidth(), strings.followOrbitSubtitle)
        ActionButton(strings.followLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            scope.launch { DecayFollowJob(vm, strings, false, DecayDetail(kind = "user", username = other.value.trim()), follows) }
        }
        if (follows.intValue % 2 == 1) ActionButton(strings.followingLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
            scope.launch { UnfollowAction(vm, follows).invoke(this) }
        }
        TextInputField(lower.value, { lower.value = it }, Modifier.fillMaxWidth(), ValueFormatter.formatInteger(state.momentum), keyboardType = KeyboardType.Number)
        ActionButton(strings.lowerMomentumLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
            scope.launch { PostLowerSuspend(vm, { scope.launch { vm.refreshMainState() } }, lower.value.toLongOrNull()).invoke(this) }
        }
    }
}
