package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.premiumSheet
import app.main.MainViewModel
import com.sybenix.app.data.OwnBanners
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The profile's banners (BannerScreen.kt's banner row, kept out of the build as a compiled lambda):
 * land, air and space side by side, each drawn with its scene; a tap opens the scene picker for
 * that kind, and the pick is saved at once as the settings' "banner_<kind>". A locked scene opens
 * the premium sheet.
 */
@Composable
fun BannerSection(vm: MainViewModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val user = vm.getState()?.user
    val banners: MutableState<OwnBanners> = remember { mutableStateOf(user?.banners ?: OwnBanners()) }
    // The kind whose picker is open (BannerClickHandler's state), null when none is.
    val picking = remember { mutableStateOf<String?>(null) }
    val premiumScene = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    val unlocked = user?.hyperspace == true || user?.ultra == true

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(strings.bannersTitle(), style = AppTextStyles.title)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The order is fixed as land, air, space.
                for (s in listOf("land", "air", "space")) {
                    val path = banners.value.bannerFor(s)
                    Column(Modifier.weight(1f).clickable { picking.value = s }) {
                        Box(Modifier.fillMaxWidth().height(64.dp).clip(RoundedCornerShape(12.dp))) {
                            drawScene(path ?: defaultSceneFor(s), Modifier.matchParentSize(), frozen = true)
                        }
                        Text(strings.getSubtitle(s), Modifier.padding(top = 4.dp), style = AppTextStyles.captionStyle.copy(color = ColorPalette.tint1, fontSize = 12.sp))
                        Text(if (path != null) strings.bannerName(path) else strings.defaultBannerLabel(), style = AppTextStyles.captionStyle.copy(fontSize = 11.sp), maxLines = 1)
                    }
                }
            }
        }
        val kind = picking.value
        if (kind != null) {
            showScenePicker(
                current = banners.value.bannerFor(kind) ?: defaultSceneFor(kind),
                unlocked = unlocked,
                fallback = defaultSceneFor(kind),
                onDismiss = { picking.value = null },
                onLocked = { scene ->
                    picking.value = null
                    premiumScene.value = scene
                },
            ) { value ->
                // Any kind other than "air" or "space" updates land.
                banners.value = when (kind) {
                    "air" -> banners.value.copy(air = value)
                    "space" -> banners.value.copy(space = value)
                    else -> banners.value.copy(land = value)
                }
                picking.value = null
                scope.launch {
                    SaveSettingsEffect2(buildJsonObject { put("banner_$kind", value) }, vm, strings, saving, mutableStateOf(null)).invokeSuspend()
                }
            }
        }
        premiumScene.value?.let { scene -> premiumSheet(scene, unlocked) { premiumScene.value = null } }
    }
}

/** The scene a banner of [kind] shows when none is chosen: air the sky, space the cosmos, land dusk. */
fun defaultSceneFor(kind: String): String =
    default(when (kind) { "air" -> BackdropStyle.SKY; "space" -> BackdropStyle.SPACE; else -> BackdropStyle.DUSK })
