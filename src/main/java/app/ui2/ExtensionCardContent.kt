/*
 * Builds the content lambdas for an extension catalog card and a profile editing card, so the
 * caller decides where each card is placed. Every piece of state the cards read or change (busy
 * id, status message, name, bio, bio-edited flag, avatar bytes) is a MutableState owned by the
 * caller and passed in. Extension actions run in the given coroutine scope: each one sets busyId
 * to the extension id, stores the controller's returned message in status, then clears busyId.
 * profileItemContent only wraps profileCardContent in a PxCard so it can be used as a lazy list
 * item.
 */
package app.ui2

import app.core.AppController
import app.extensions.ExtensionInstaller
import app.extensions.findTab
import app.extensions.tabKey
import app.icons.NamedIcon
import com.sybenix.app.data.AppState
import com.sybenix.app.data.CatalogExtension
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Returns a ColumnScope lambda showing the extension's icon, localized name, a meta line, its
 * description, warnings and the action buttons that fit its installed and enabled state; name and
 * description are resolved with the given language.
 */
fun extensionCardContent(
    extension: CatalogExtension,
    language: String,
    openTabs: ArrayList<*>?,
    strings: Strings,
    tabRestorer: TabRestorer,
    scope: CoroutineScope,
    controller: AppController,
    installer: ExtensionInstaller,
    busyId: MutableState<String?>,
    status: MutableState<String?>,
): @Composable ColumnScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val tabs = extension.tabs
        Row {
            Box(
                Modifier.size(52.dp).clip(RoundedCornerShape(16.dp)).background(AppColors.iconBackground),
                contentAlignment = Alignment.Center,
            ) {
                NamedIcon(extension.icon, 32.dp)
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(extension.name.resolve(language), style = AppType.title)
                val incompatible = extension.incompatible
                // The meta line joins version (or the incompatible label), an optional tab count,
                // and the size in whole KB with a floor of 1, so 300 bytes rounds from 0.29 to 0
                // and shows "1 KB", while 153600 bytes shows "150 KB".
                val meta = (if (incompatible) strings.incompatible else strings.version(extension.version)) +
                    (if (tabs.isNotEmpty()) " \u00b7 " + strings.tabCount(tabs.size) else "") +
                    " \u00b7 " + maxOf(1, (extension.sizeBytes / 1024f).roundToInt()) + " KB"
                Text(
                    meta,
                    style = AppType.caption.copy(
                        color = if (incompatible) AppColors.warning else AppColors.textSecondary,
                        fontSize = 12.sp,
                    ),
                )
            }
        }
        Text(
            extension.description.resolve(language),
            style = AppType.body.copy(color = AppColors.textSecondary),
        )
        // The lock warning appears only when the permissions contain exactly the entry "rules".
        if (extension.permissions.contains("rules")) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                NamedIcon("ui_lock", 14.dp)
                Spacer(Modifier.width(8.dp))
                Text(strings.rulesPermission, style = AppType.caption.copy(color = AppColors.warning))
            }
        }
        val id = extension.id
        val enabled = extension.enabled
        val installed = extension.installed
        // An enabled extension whose declared tabs are not all open
        val tabsMissing = installed && enabled && openTabs != null && tabs.isNotEmpty() &&
            tabs.any { findTab(tabKey(id, it.id), openTabs) == null }
        if (tabsMissing) {
            Text(strings.missingTabs, style = AppType.caption.copy(color = AppColors.warning))
            PxButton(strings.restoreTabs, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                tabRestorer.restore()
            }
        }
        // Uninstalled extensions get only an install button; installed ones get the enable toggle
        // and the uninstall action instead.
        if (!installed) {
            // Shows an ellipsis while this extension is being installed
            PxButton(
                if (busyId.value == id) "\u2026" else strings.install,
                Modifier.fillMaxWidth(),
                onClick = {
                    scope.launch {
                        // busyId is set inside the coroutine and cleared only after the controller
                        // call returns, so the ellipsis label stays for the whole install; status
                        // holds whatever message the controller returns.
                        busyId.value = id
                        status.value = controller.installExtension(extension, installer)
                        busyId.value = null
                    }
                },
            )
        } else {
            // The toggle passes its new checked value straight to the controller, which then
            // reports a status message the same way install does.
            SettingToggle(strings.enabled, enabled) { checked ->
                scope.launch {
                    busyId.value = id
                    status.value = controller.setExtensionEnabled(extension, checked)
                    busyId.value = null
                }
            }
            // Uninstall follows the same busyId and status sequence as install, using the same
            // installer.
            DangerAction(strings.uninstall, strings.uninstallHint) {
                scope.launch {
                    busyId.value = id
                    status.value = controller.uninstallExtension(extension, installer)
                    busyId.value = null
                }
            }
        }
    }
}

/**
 * Returns a lazy list item lambda that renders the profile card, forwarding every argument
 * unchanged to profileCardContent.
 */
fun profileItemContent(
    strings: Strings,
    bio: MutableState<String>,
    controller: AppController,
    appState: AppState,
    scope: CoroutineScope,
    avatarPicker: AvatarPicker,
    pickedAvatar: ImageBitmap?,
    name: MutableState<String>,
    bioEdited: MutableState<Boolean>,
    avatarBytes: MutableState<ByteArray?>,
): @Composable LazyItemScope.() -> Unit = {
    PxCard(
        content = profileCardContent(
            strings, bio, controller, appState, scope, avatarPicker, pickedAvatar, name, bioEdited, avatarBytes,
        ),
    )
}

fun profileCardContent(
    strings: Strings,
    bio: MutableState<String>,
    controller: AppController,
    appState: AppState,
    scope: CoroutineScope,
    avatarPicker: AvatarPicker,
    pickedAvatar: ImageBitmap?,
    name: MutableState<String>,
    bioEdited: MutableState<Boolean>,
    avatarBytes: MutableState<ByteArray?>,
): @Composable ColumnScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val user = appState.user
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tapping anywhere in the avatar column, including the caption under it, opens the
            // avatar picker.
            Column(
                Modifier.clickable { avatarPicker.pick() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A freshly picked bitmap is shown in place of the user's stored avatar until the
                // caller stops passing it.
                if (pickedAvatar != null) {
                    Image(pickedAvatar, null, Modifier.size(64.dp).clip(RoundedCornerShape(18.dp)))
                } else {
                    UserAvatar(user, 64.dp)
                }
                Text(strings.changePhoto, style = AppType.caption.copy(fontSize = 12.sp))
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(strings.displayName, style = AppType.caption)
                PxTextField(name.value, { name.value = it }, placeholder = "name")
            }
        }
        Text(strings.displayNameHint, style = AppType.caption.copy(fontSize = 12.sp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.bio, Modifier.weight(1f), style = AppType.caption)
            // The counter only colours an overlong bio and does not cut it; for example, 151
            // characters shows "151/150" in the error colour.
            Text(
                "${bio.value.length}/150",
                style = AppType.caption.copy(
                    color = if (bio.value.length > 150) AppColors.error else AppColors.textSecondary,
                    fontSize = 12.sp,
                ),
            )
        }
        // Typing in the editor marks the bio as edited, which is what makes the assistant below
        // appear.
        BioEditor(
            bio.value,
            {
                bio.value = it
                bioEdited.value = true
            },
            strings.bioPlaceholder,
        )
        // Changes made through the assistant update the bio text but leave bioEdited as it is,
        // which is already true here.
        if (bioEdited.value) {
            BioAssistant(controller, bio.value, onValueChange = { bio.value = it })
        }
        // Login and email lines are shown only when the user has a value for them.
        user.login?.let { Text("${strings.loginLabel}: $it", style = AppType.caption) }
        user.email?.let { Text("${strings.emailLabel}: $it", style = AppType.caption) }
        // Only a stored avatar that has not been replaced by a new pick can be removed
        if (user.avatarUrl != null && avatarBytes.value == null) {
            PxButton(strings.removePhoto, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                // The removal runs in the background and does not touch status or avatarBytes.
                scope.launch { controller.removeAvatar() }
            }
        }
    }
}
