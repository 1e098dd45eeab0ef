package app.rules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import app.ui2.DecayPreview
import app.ui2.DecayFollowJob
import app.ui2.LocalStrings
import app.ui2.TextInputField
import app.ui2.UnfollowAction
import app.ui2.decayRule
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Decay
import com.sybenix.app.data.DecayDetail
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The rules tab's decay panel: one's own decay as [DecayPreview] shows it, with Edit opening
 * DecayScreens' `decayEditor` through [onEdit]; following and unfollowing another user's decay by
 * name and lowering one's momentum, which DecayScreens doesn't offer.
 */
@Composable
fun DecayPanel(vm: MainViewModel, state: AppState, onEdit: (Decay) -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val other = remember { mutableStateOf("") }
    val follows = remember { mutableIntStateOf(0) }
    val lower = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        DecayPreview(state.decay)
        ActionButton(strings.editLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) { onEdit(state.decay) }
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
            // The job takes a number: the button sends one only when the field holds one.
            val amount = lower.value.toLongOrNull()
            if (amount != null) scope.launch { PostLowerSuspend(vm, { scope.launch { vm.refreshMainState() } }, amount).invoke(this) }
        }
    }
}

/** Saves one's own decay as [decay] holds it (`PUT /decay`, as [decayRule] sends it), then reads the state again. */
suspend fun saveOwnDecay(vm: MainViewModel, decay: Decay) {
    val settings = buildJsonObject {
        put("base", decay.base); put("threshold", decay.threshold); put("catalyst_mode", decay.catalystMode)
        put("catalyst_a", decay.catalystA); put("catalyst_b", decay.catalystB); put("public", decay.isPublic)
    }
    decayRule(null, settings, vm) { }
    vm.refreshMainState()
}
