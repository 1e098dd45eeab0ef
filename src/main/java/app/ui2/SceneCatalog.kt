/*
 * Builds a catalogue of animated pixel-art backdrops and draws them. scenesByName maps each scene
 * name to a gradient, a sky anchor, a particle kind and optional image layers, and sceneOverrides
 * adds per-scene extras such as sun rays, water shimmer, mist, glows or lightning. drawScene
 * resolves both tables for one name and loads its images once. It seeds a fixed particle list from
 * the name, then paints every layer back to front on each frame from a single time value.
 * showScenePicker lists the pickable scenes by category, each with a still drawScene thumbnail,
 * and routes taps to the pick or locked callbacks.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sin
import kotlin.random.Random

/**
 * The insertion order of this map is the order in which the picker shows scenes, because
 * sceneNames and categories filter its keys without reordering them. Each entry pairs a list of
 * gradient stops with an anchor (null, PointAt fractions, HorizonNone or HorizonOffset) and a
 * SceneKind, and some entries add image paths and a number. The trailing also block writes each
 * key into its config's label. Later lookups by label in sceneOverrides and spaceScenes, and the
 * particle seed, therefore all use the map key.
 */
val scenesByName: LinkedHashMap<String, ItemConfig> = linkedMapOf(
    "dusk" to ItemConfig(listOf(0f to Color(4280494671), 0.22f to Color(4281215829), 0.36f to Color(4282919258), 0.48f to Color(4285476695), 0.58f to Color(4288037722), 0.66f to Color(4290274389)), PointAt(0.7f, 0.3f), SceneKind.None, "icons/scene_mountains_far.png", "icons/scene_mountains_near.png", "icons/scene_sun.png", 4f),
    "sky" to ItemConfig(listOf(0f to Color(4280430686), 0.2f to Color(4281025154), 0.38f to Color(4281620896), 0.56f to Color(4282348472), 0.72f to Color(4283929032)), null, SceneKind.Clouds, null, null, null),
    "cosmos" to ItemConfig(listOf(0f to Color(4278650895), 0.3f to Color(4279045917), 0.55f to Color(4279506994), 0.75f to Color(4280033862)), PointAt(0.78f, 0.22f), SceneKind.Stars, null, null, "icons/scene_planet.png"),
    "city" to ItemConfig(listOf(0f to Color(4278914340), 0.3f to Color(4279572538), 0.55f to Color(4280426578), 0.75f to Color(4281673823)), PointAt(0.72f, 0.12f), SceneKind.Stars),
    "desert" to ItemConfig(listOf(0f to Color(4284457176), 0.3f to Color(4287610848), 0.55f to Color(4294101408), 0.72f to Color(4294223732)), PointAt(0.62f, 0.18f), SceneKind.None),
    "forest" to ItemConfig(listOf(0f to Color(4279644730), 0.3f to Color(4280240714), 0.55f to Color(4282346069), 0.8f to Color(4285495890)), null, SceneKind.Fireflies),
    "beach" to ItemConfig(listOf(0f to Color(4282003307), 0.25f to Color(4286201722), 0.45f to Color(4291058296), 0.62f to Color(4293954154)), PointAt(0.66f, 0.4f), SceneKind.None),
    "snow" to ItemConfig(listOf(0f to Color(4285501376), 0.35f to Color(4287869144), 0.6f to Color(4290301416), 0.8f to Color(4292272882)), null, SceneKind.Snow),
    "aurora" to ItemConfig(listOf(0f to Color(4278519831), 0.35f to Color(4278849584), 0.65f to Color(4279376191)), HorizonNone, SceneKind.Stars),
    "sakura" to ItemConfig(listOf(0f to Color(4288318664), 0.3f to Color(4291208920), 0.55f to Color(4293968088), 0.75f to Color(4294959336)), null, SceneKind.Petals),
    "volcano" to ItemConfig(listOf(0f to Color(4279897108), 0.3f to Color(4281208864), 0.55f to Color(4284095014), 0.75f to Color(4287573802)), null, SceneKind.Embers),
    "canyon" to ItemConfig(listOf(0f to Color(4292901450), 0.3f to Color(4293630554), 0.55f to Color(4294295411), 0.75f to Color(4294957455)), null, SceneKind.None),
    "rain" to ItemConfig(listOf(0f to Color(4280955202), 0.35f to Color(4281942874), 0.65f to Color(4283061870)), null, SceneKind.Rain),
    "moon" to ItemConfig(listOf(0f to Color(4278453514), 0.4f to Color(4278848536), 0.7f to Color(4279375146)), PointAt(0.7f, 0.14f), SceneKind.Stars),
    "synthwave" to ItemConfig(listOf(0f to Color(4279896878), 0.3f to Color(4281995858), 0.5f to Color(4285143662), 0.68f to Color(4289735290)), PointAt(0.76f, 0.3f), SceneKind.Stars),
    "autumn" to ItemConfig(listOf(0f to Color(4293436522), 0.35f to Color(4293966976), 0.6f to Color(4294431386)), null, SceneKind.Leaves),
    "fields" to ItemConfig(listOf(0f to Color(4282089424), 0.35f to Color(4284128224), 0.6f to Color(4287414510), 0.8f to Color(4290765048)), null, SceneKind.Clouds),
    "deepsea" to ItemConfig(listOf(0f to Color(4280244874), 0.3f to Color(4279716469), 0.6f to Color(4279253600), 0.8f to Color(4278856266)), HorizonNone, SceneKind.Bubbles),
    "storm" to ItemConfig(listOf(0f to Color(4279702815), 0.35f to Color(4280426286), 0.65f to Color(4281215549)), HorizonNone, SceneKind.Storm),
    "sunrise" to ItemConfig(listOf(0f to Color(4281216867), 0.25f to Color(4285221510), 0.45f to Color(4291263130), 0.62f to Color(4294423690), 0.75f to Color(4294957472)), HorizonOffset(), SceneKind.Birds),
    "cottoncandy" to ItemConfig(listOf(0f to Color(4288660735), 0.3f to Color(4291086591), 0.55f to Color(4293969136), 0.75f to Color(4294956778)), PointAt(0.5f, 0.22f), SceneKind.Sparkles),
    "hearts" to ItemConfig(listOf(0f to Color(4289739386), 0.3f to Color(4292369048), 0.55f to Color(4293954232), 0.75f to Color(4294949078)), null, SceneKind.Hearts),
    "strawberry" to ItemConfig(listOf(0f to Color(4287613168), 0.35f to Color(4290305269), 0.6f to Color(4294498528)), PointAt(0.74f, 0.16f), SceneKind.None),
    "meadow" to ItemConfig(listOf(0f to Color(4286232816), 0.35f to Color(4288729333), 0.65f to Color(4291882234)), null, SceneKind.Butterflies),
    "glitter" to ItemConfig(listOf(0f to Color(4280161336), 0.35f to Color(4281606234), 0.65f to Color(4283379576)), PointAt(0.74f, 0.14f), SceneKind.Sparkles),
    "lavender" to ItemConfig(listOf(0f to Color(4283054714), 0.3f to Color(4287257242), 0.55f to Color(4291857056), 0.72f to Color(4294228128)), PointAt(0.3f, 0.34f), SceneKind.None),
    "balloons" to ItemConfig(listOf(0f to Color(4287281386), 0.35f to Color(4289252592), 0.65f to Color(4291814648)), HorizonNone, SceneKind.None),
    "jungle" to ItemConfig(listOf(0f to Color(4279913018), 0.35f to Color(4280969802), 0.65f to Color(4284123722)), null, SceneKind.Fireflies),
    "harbor" to ItemConfig(listOf(0f to Color(4279507514), 0.35f to Color(4280953434), 0.6f to Color(4284103274)), null, SceneKind.Stars),
    "glacier" to ItemConfig(listOf(0f to Color(4285180120), 0.35f to Color(4288333032), 0.65f to Color(4291355380)), null, SceneKind.Snow),
    "wallcity" to ItemConfig(listOf(0f to Color(4287279320), 0.35f to Color(4289250528), 0.65f to Color(4292402400)), null, SceneKind.Birds),
    "ninjavillage" to ItemConfig(listOf(0f to Color(4284131560), 0.35f to Color(4287284464), 0.65f to Color(4291355896)), null, SceneKind.Leaves),
    "redclouds" to ItemConfig(listOf(0f to Color(4278847504), 0.35f to Color(4279635484), 0.65f to Color(4280554538)), HorizonNone, SceneKind.Rain),
    "grassroute" to ItemConfig(listOf(0f to Color(4284133616), 0.35f to Color(4287154421), 0.65f to Color(4290831610)), null, SceneKind.Clouds),
    "spiritforest" to ItemConfig(listOf(0f to Color(4280961610), 0.35f to Color(4282015832), 0.65f to Color(4285172330)), null, SceneKind.Fireflies),
    "skyisland" to ItemConfig(listOf(0f to Color(4283075296), 0.35f to Color(4286229232), 0.65f to Color(4289777912)), PointAt(0.62f, 0.18f), SceneKind.Birds),
    "tournament" to ItemConfig(listOf(0f to Color(4283079400), 0.35f to Color(4286232816), 0.65f to Color(4290305272)), null, SceneKind.Clouds),
    "pirates" to ItemConfig(listOf(0f to Color(4282022608), 0.35f to Color(4285178080), 0.65f to Color(4289253360)), null, SceneKind.Clouds),
    "wisteria" to ItemConfig(listOf(0f to Color(4279110176), 0.35f to Color(4279899190), 0.65f to Color(4280950864)), HorizonNone, SceneKind.Petals),
    "moonprincess" to ItemConfig(listOf(0f to Color(4280950872), 0.35f to Color(4283052160), 0.6f to Color(4287257256), 0.8f to Color(4291857088)), PointAt(0.7f, 0.14f), SceneKind.Sparkles),
    "neotokyo" to ItemConfig(listOf(0f to Color(4278846996), 0.35f to Color(4279896618), 0.6f to Color(4281995072), 0.8f to Color(4285143632)), null, SceneKind.Rain),
    "comet" to ItemConfig(listOf(0f to Color(4279902296), 0.3f to Color(4282006144), 0.55f to Color(4287257248), 0.75f to Color(4293959840)), PointAt(0.55f, 0.1f), SceneKind.Stars),
    "torii" to ItemConfig(listOf(0f to Color(4280950864), 0.3f to Color(4285151850), 0.55f to Color(4291324506), 0.72f to Color(4293959776)), null, SceneKind.Petals),
    "fuji" to ItemConfig(listOf(0f to Color(4285176544), 0.35f to Color(4288329964), 0.65f to Color(4293972168)), null, SceneKind.Birds),
    "ramenalley" to ItemConfig(listOf(0f to Color(4278979096), 0.35f to Color(4279899176), 0.65f to Color(4280950326)), null, SceneKind.Stars),
    "schoolroof" to ItemConfig(listOf(0f to Color(4285180136), 0.35f to Color(4288201968), 0.65f to Color(4293974248)), null, SceneKind.Petals),
    "bathhouse" to ItemConfig(listOf(0f to Color(4279114298), 0.35f to Color(4279904848), 0.65f to Color(4282006122)), null, SceneKind.Fireflies),
    "ringplanet" to ItemConfig(listOf(0f to Color(4278519311), 0.4f to Color(4278980130), 0.75f to Color(4279507000)), PointAt(0.62f, 0.16f), SceneKind.Stars, null, null),
    "redplanet" to ItemConfig(listOf(0f to Color(4279896592), 0.35f to Color(4281996312), 0.6f to Color(4285147682), 0.8f to Color(4288694834)), PointAt(0.7f, 0.1f), SceneKind.Stars),
    "iceplanet" to ItemConfig(listOf(0f to Color(4278453774), 0.45f to Color(4278849572), 0.8f to Color(4279245368)), PointAt(0.66f, 0.14f), SceneKind.Stars, null, null),
    "lavaplanet" to ItemConfig(listOf(0f to Color(4279109128), 0.35f to Color(4280945164), 0.6f to Color(4283044368), 0.8f to Color(4287244820)), null, SceneKind.Embers, icon = null),
    "earthorbit" to ItemConfig(listOf(0f to Color(4278321928), 0.45f to Color(4278585880), 0.8f to Color(4278850608)), null, SceneKind.Stars, subtitle = null, icon = null),
    "twinsuns" to ItemConfig(listOf(0f to Color(4283071160), 0.3f to Color(4287277264), 0.55f to Color(4293970064), 0.75f to Color(4294486120)), PointAt(0.62f, 0.18f), SceneKind.None),
    "nebula" to ItemConfig(listOf(0f to Color(4278584334), 0.4f to Color(4279110176), 0.75f to Color(4279766832)), HorizonNone, SceneKind.Stars, null, null),
    "asteroids" to ItemConfig(listOf(0f to Color(4278453516), 0.45f to Color(4278848540), 0.8f to Color(4279375406)), null, SceneKind.Stars, icon = null),
    "blackhole" to ItemConfig(listOf(0f to Color(4278321669), 0.45f to Color(4278584846), 0.8f to Color(4278979098)), PointAt(0.55f, 0.2f), SceneKind.Stars, null, null),
    "galaxy" to ItemConfig(listOf(0f to Color(4278453004), 0.4f to Color(4278847516), 0.75f to Color(4279373358)), PointAt(0.62f, 0.16f), SceneKind.Stars, null, null),
    "battlestation" to ItemConfig(listOf(0f to Color(4278387721), 0.45f to Color(4278716950), 0.8f to Color(4279112230)), PointAt(0.66f, 0.14f), SceneKind.Stars, null, null),
    "hyperspace" to ItemConfig(listOf(0f to Color(4278321930), 0.4f to Color(4278585886), 0.75f to Color(4278981688)), null, SceneKind.Warp, null, null, null),
    "ultrahyperspace" to ItemConfig(listOf(0f to Color(4278846978), 0.4f to Color(4279897861), 0.75f to Color(4281080328)), null, SceneKind.Warp, null, null, null),
    "nine_goat" to ItemConfig(listOf(0f to Color(4279898630), 0.4f to Color(4282001928), 0.75f to Color(4285155856)), null, SceneKind.Sparkles, null, null, null),
    "nine_larper" to ItemConfig(listOf(0f to Color(4279502878), 0.4f to Color(4280947264), 0.75f to Color(4283048032)), null, SceneKind.Embers, null, null, null),
    "nine_hermes" to ItemConfig(listOf(0f to Color(4279118418), 0.4f to Color(4280175234), 0.75f to Color(4282021044)), null, SceneKind.Birds, null, null, null),
    "nine_yapper" to ItemConfig(listOf(0f to Color(4278591520), 0.4f to Color(4279122490), 0.75f to Color(4279654994)), null, SceneKind.Bubbles, null, null, null),
    "nine_charmeur" to ItemConfig(listOf(0f to Color(4280944664), 0.4f to Color(4283830842), 0.75f to Color(4287244894)), null, SceneKind.Hearts, null, null, null),
    "nine_gamemaster" to ItemConfig(listOf(0f to Color(4278456844), 0.4f to Color(4278855706), 0.75f to Color(4279386664)), null, SceneKind.Stars, null, null, null),
    "nine_veteran" to ItemConfig(listOf(0f to Color(4279112736), 0.4f to Color(4280166974), 0.75f to Color(4281615966)), null, SceneKind.Snow, null, null, null),
    "nine_clown" to ItemConfig(listOf(0f to Color(4280158762), 0.4f to Color(4282257992), 0.75f to Color(4285144666)), null, SceneKind.Confetti, null, null, null),
    "nine_supercharged" to ItemConfig(listOf(0f to Color(4279505408), 0.4f to Color(4281215488), 0.75f to Color(4283056640)), null, SceneKind.Storm, null, null, null)
).also { scenes -> for ((name, config) in scenes) config.label = name }

/**
 * Nine names, each of which also follows the "nine_" prefix of a scenesByName key and appears as a
 * silhouetteColor key.
 */
val accentColors: List<String> = listOf("goat", "larper", "hermes", "yapper", "charmeur", "gamemaster", "veteran", "clown", "supercharged")

/**
 * Keyed by the same nine names as accentColors.
 */
val silhouetteColor: Map<String, Color> = mapOf("goat" to Color(4294954357), "larper" to Color(4289166335), "hermes" to Color(4282492662), "yapper" to Color(4285788151), "charmeur" to Color(4294938552), "gamemaster" to Color(4281907044), "veteran" to Color(4287934658), "clown" to Color(4294925418), "supercharged" to Color(4289196144))

// Scenes offered in the picker: the warp and badge scenes are left out.
val sceneNames: List<String> = scenesByName.keys.filter { name -> name != "hyperspace" && name != "ultrahyperspace" && !name.startsWith("nine_") }
/**
 * Membership puts a pickable scene in the "pastel" group and keeps it out of "classic".
 */
val pastelScenes: Set<String> = setOf("cottoncandy", "hearts", "strawberry", "meadow", "glitter", "lavender", "balloons", "sakura")
/**
 * Membership puts a pickable scene in the "anime" group and keeps it out of "classic".
 */
val animeScenes: Set<String> = setOf("wallcity", "ninjavillage", "redclouds", "grassroute", "spiritforest", "skyisland", "tournament", "pirates", "wisteria", "moonprincess", "neotokyo", "comet", "torii", "bathhouse", "fuji", "ramenalley", "schoolroof")
/**
 * Besides grouping, membership makes drawScene drift stars sideways. hyperspace and
 * ultrahyperspace are listed, but sceneNames drops them, so they never reach the space group.
 */
val spaceScenes: Set<String> = setOf("cosmos", "moon", "ringplanet", "redplanet", "iceplanet", "lavaplanet", "earthorbit", "twinsuns", "nebula", "asteroids", "blackhole", "galaxy", "battlestation", "hyperspace", "ultrahyperspace")
val skyScenes: Set<String> = setOf("sky", "skyisland")
val deepseaScenes: Set<String> = setOf("deepsea")
/**
 * Group order here is the header order in the picker. "classic" takes every pickable scene that is
 * in none of the three sets, so a new scene lands there unless it is added to one of them; for
 * example "sky" and "storm" fall into classic.
 */
val categories: List<Pair<String, List<String>>> = listOf("classic" to sceneNames.filter { it !in pastelScenes && it !in animeScenes && it !in spaceScenes }, "pastel" to sceneNames.filter { it in pastelScenes }, "anime" to sceneNames.filter { it in animeScenes }, "space" to sceneNames.filter { it in spaceScenes })
/**
 * drawScene looks scenes up here by label, and a scene with no entry gets defaultOverride. sunRays
 * is an (x, y) pair of fractions of the canvas width and height, and a negative y such as canyon's
 * -0.05 puts the ray centre above the top edge. water is a pair of far-image pixel rows bounding
 * the shimmer band. drawScene compares glow only against "crater" and "horizon".
 */
val sceneOverrides: Map<String, SceneOptions> = mapOf(
    "desert" to SceneOptions(sunRays = 0.62f to 0.18f, heatHaze = true),
    "canyon" to SceneOptions(sunRays = 0.9f to -0.05f, heatHaze = true),
    "sunrise" to SceneOptions(sunRays = 0.4f to 0.7f),
    "twinsuns" to SceneOptions(sunRays = 0.62f to 0.18f, heatHaze = true),
    "beach" to SceneOptions(sunRays = 0.66f to 0.4f, water = 18 to 39),
    "strawberry" to SceneOptions(sunRays = 0.74f to 0.16f),
    "skyisland" to SceneOptions(sunRays = 0.62f to 0.18f),
    "fields" to SceneOptions(sunRays = 0.85f to -0.05f),
    "grassroute" to SceneOptions(sunRays = 0.85f to -0.05f),
    "tournament" to SceneOptions(sunRays = 0.8f to -0.05f),
    "harbor" to SceneOptions(mist = true, water = 22 to 39),
    "pirates" to SceneOptions(water = 26 to 39),
    "comet" to SceneOptions(water = 32 to 39),
    "forest" to SceneOptions(mist = true),
    "spiritforest" to SceneOptions(mist = true),
    "bathhouse" to SceneOptions(mist = true),
    "jungle" to SceneOptions(mist = true),
    "glacier" to SceneOptions(mist = true),
    "volcano" to SceneOptions(heatHaze = true, glow = "crater"),
    "lavaplanet" to SceneOptions(heatHaze = true, glow = "horizon"),
    "redplanet" to SceneOptions(heatHaze = true),
    "storm" to SceneOptions(lightning = true),
    "redclouds" to SceneOptions(lightning = true),
    "aurora" to SceneOptions(aurora = true),
    "iceplanet" to SceneOptions(aurora = true),
    "blackhole" to SceneOptions(accretionDisk = true),
    "galaxy" to SceneOptions(galaxySwirl = true),
    "city" to SceneOptions(headlights = true),
    "neotokyo" to SceneOptions(headlights = true)
)
/**
 * Used for every scene missing from sceneOverrides, with whatever SceneOptions' constructor
 * defaults are.
 */
val defaultOverride: SceneOptions = SceneOptions()
/**
 * Shared by every bird drawBird paints, both the flock and the lone birds.
 */
val birdColor: Color = Color(3425578851)

/**
 * Draws the named scene inside the modifier's bounds in three layers: a gradient Spacer, one
 * Canvas that paints all animated layers back to front, and a darkening Spacer on top. roadHeight
 * is scaled by density and reserves a strip at the bottom, and showRoad defaults to true only when
 * that strip is positive. frozen pins the clock for thumbnails. speed divides most scroll periods
 * and multiplies several drifts, so 2f roughly doubles motion.
 */
@Composable
fun drawScene(
    name: String,
    modifier: Modifier,
    roadHeight: Float = 0f,
    showRoad: Boolean = roadHeight > 0f,
    frozen: Boolean = false,
    speed: Float = 1f,
) {
    // Unknown names, such as a badge scene missing from the map, fall back to dusk. From then on
    // preset.label is "dusk", so the dusk options and seed apply too.
    val preset = scenesByName[name] ?: scenesByName.getValue("dusk")
    val overrides = sceneOverrides[preset.label] ?: defaultOverride
    // The cloud and rain sheet helpers take these: the first and third cloud rows use thinPixel,
    // while the middle cloud row and the rain sheet use thickPixel.
    val thinPixel = rememberPixelSize(2f)
    val thickPixel = rememberPixelSize(3f)
    // An empty image path means the scene's own banner file.
    val farImage = preset.title?.let { rememberAssetImage(if (it.isEmpty()) "banners/" + preset.label + "_far.png" else it) }
    val nearImage = preset.subtitle?.let { rememberAssetImage(if (it.isEmpty()) "banners/" + preset.label + "_near.png" else it) }
    val icon = preset.icon
    // The sky image is loaded only when the scene has both an anchor and an icon path. Without it,
    // sunCenter stays null and anchored effects such as the accretion disk are skipped.
    val skyImage = if (preset.anchor != null && icon != null) rememberAssetImage(if (icon.isEmpty()) "banners/" + preset.label + "_sky.png" else icon) else null
    val kind = preset.fx
    // Both sheet images are loaded only for the kinds that draw them, so other scenes never touch
    // these assets.
    val cloudImage = if (kind == SceneKind.Clouds) rememberAssetImage("icons/scene_cloud.png") else null
    val rainImage = if (kind == SceneKind.Rain || kind == SceneKind.Storm) rememberAssetImage("icons/scene_rain.png") else null
    // The Random is seeded from the label's hash, so every composition of a scene gets the same
    // particles and a thumbnail matches the full view. Keying remember on the label rebuilds the
    // list only when the scene changes.
    val particles: List<SceneStar> = remember(preset.label) {
        val random = Random(preset.label.hashCode())
        // The effects below use prefixes of this list (for example 28 for petals, 18 for fireflies
        // and 48 for the disk), so a count lowered under those sizes would thin the effect.
        val count = when (kind) {
            SceneKind.Birds -> 5
            SceneKind.Butterflies -> 7
            SceneKind.Warp -> 120
            else -> 60
        }
        // Each particle gets four random values: two in [0, 1), one in [0.5, 1.5) and one in [0,
        // 6.28). The drawing code uses angle and size as screen fractions, depth as a speed and
        // size factor near 1, and phase as an angle offset.
        List(count) { SceneStar(random.nextFloat(), random.nextFloat(), random.nextFloat() + 0.5f, random.nextFloat() * 6.28f) }
    }
    // A frozen scene reads a constant t of 3, so the thumbnail always shows the same still frame.
    val time: State<Float> = if (frozen) remember { mutableFloatStateOf(3f) } else rememberSceneTime()
    // isSpace only switches on the sideways star drift below.
    val isSpace = spaceScenes.contains(preset.label)
    // The shooting star and the lightning bolt both reuse this seed, so those events differ
    // between scenes but repeat for one scene.
    val seed = abs(preset.label.hashCode())
    Box(modifier) {
        // Stops past the last entry (for example dusk ends at 0.66) keep the last colour down to
        // the bottom, because the gradient clamps.
        Spacer(Modifier.matchParentSize().drawBehind { drawRect(Brush.verticalGradient(*preset.colorStops.toTypedArray())) })
        // time.value is read inside the draw block, so each new time value redraws this canvas
        // without recomposing the Box.
        Canvas(Modifier.matchParentSize().graphicsLayer()) {
            val t = time.value
            val unit = density
            // With a road, the horizon sits roadHeight dp above the bottom. Everything anchored to
            // "horizon" (far and near layers, embers, hearts, headlights) sits on top of the road
            // strip.
            val horizon = if (showRoad) size.height - roadHeight * unit else size.height
            // Scales art pixels by how tall the area above the road is, relative to 260 dp,
            // clamped to 0.3..1. For example, a 130 dp horizon at density 2 with scale 4 gives
            // round(0.5 * 8) = 4 screen pixels per art pixel. max(1, …) keeps tiny thumbnails from
            // reaching 0.
            val pixel = max(1, round((horizon / unit / 260f).coerceIn(0.3f, 1f) * (preset.scale * unit)).toInt())
            val farHeight = ((farImage?.height ?: 0) * pixel).toFloat()
            // farTop is where the far image's top edge lands so that its bottom rests on the
            // horizon.
            val farTop = horizon - farHeight

            // Only a PointAt anchor yields a centre; the other anchors draw their image and return
            // null.
            val sunCenter: Offset? = if (skyImage != null) {
                when (val anchor = preset.anchor) {
                    HorizonNone -> {
                        // HorizonNone tiles the sky image as a scrolling strip 4 dp below the top
                        // edge.
                        drawTiledRow(4 * unit, loopProgress(60000, t), pixel, skyImage, this)
                        null
                    }
                    is PointAt -> {
                        // Centres the image horizontally on anchor.x. For example, on a 1000 px
                        // wide canvas with anchor.x 0.7, a 16 px image and pixel 4, x = 700 - 32 =
                        // 668.
                        val x = size.width * anchor.x - skyImage.width * pixel / 2f
                        // min keeps the image above the far layer: if anchor.y would push its
                        // bottom below farTop, it is lifted so that its bottom sits exactly at
                        // farTop.
                        val y = min(size.height * anchor.y, farTop - skyImage.height * pixel)
                        drawPixelImage(x, y, 0.95f, pixel, skyImage, this)
                        // Returns the image's centre in canvas coordinates, which sun rays, the
                        // disk and the swirl use as their origin.
                        Offset(skyImage.width * pixel / 2f + x, skyImage.height * pixel / 2f + y)
                    }
                    is HorizonOffset -> {
                        // HorizonOffset centres the image at 40% of the width, with its bottom
                        // edge at the middle of the far layer's height.
                        drawPixelImageSolid(size.width * 0.4f - skyImage.width * pixel / 2f, horizon - farHeight / 2f - skyImage.height * pixel, pixel, skyImage, this)
                        null
                    }
                    else -> null
                }
            } else {
                null
            }

            // Sun rays are seven thin wedges fanning out from a centre. The centre is the PointAt
            // sky image when one was drawn, otherwise the override's fractions of the canvas size.
            overrides.sunRays?.let { (rayX, rayY) ->
                val center = if (sunCenter != null && preset.anchor is PointAt) sunCenter else Offset(size.width * rayX, size.height * rayY)
                // Wedges reach 1.4 times the longer side, so their far ends stay off-canvas even
                // from a corner.
                val reach = max(size.width, size.height) * 1.4f
                for (i in 0 until 7) {
                    val fi = i.toFloat()
                    // Wedges are evenly spaced at 2π/7 radians and the whole fan turns slowly at
                    // 0.05 radians per time unit.
                    val start = t * 0.05f + fi * 2f * 3.1415927f / 7
                    // Each wedge spans 0.07 radians, widened or narrowed by up to 0.03 radians as
                    // its sine wobbles.
                    val end = sin(t * 0.8f + fi) * 0.03f + (start + 0.07f)
                    val ray = Path()
                    ray.moveTo(center.x, center.y)
                    ray.lineTo(cos(start) * reach + center.x, sin(start) * reach + center.y)
                    ray.lineTo(cos(end) * reach + center.x, sin(end) * reach + center.y)
                    ray.close()
                    // Alpha swings between 0.035 and 0.105, with each wedge out of phase, so the
                    // rays shimmer unevenly.
                    drawPath(ray, Color(4294962346).copy(alpha = sin(fi * 1.7f + t * 0.9f) * 0.035f + 0.07f))
                }
            }

            // Aurora is 40 vertical columns, each a gradient that fades in and out, with length,
            // top and alpha animated per column.
            if (overrides.aurora) {
                for (i in 0 until 40) {
                    val fi = i.toFloat()
                    val columns = 40f
                    val x = size.width * (fi / columns)
                    // One pixel of extra width makes neighbouring columns overlap.
                    val columnWidth = size.width / columns + 1
                    val reachBase = sin(fi * 0.4f + t * 0.6f) * 0.1f + 0.16f
                    // The length fraction combines two sines and ranges from 0 to 0.32 of the
                    // height.
                    val reach = sin(fi * 0.9f + t * 1.3f) * 0.06f + reachBase
                    val length = size.height * reach
                    val topBase = size.height * 0.04f
                    // The top edge wanders between -1% and 9% of the height.
                    val top = size.height * 0.05f * sin(fi * 0.3f + t * 0.4f) + topBase
                    // Peak alpha per column ranges from 0.04 to 0.24 and is reached 30% of the way
                    // down.
                    val alpha = sin(fi * 0.5f + t * 0.9f) * 0.1f + 0.14f
                    // Odd and even columns alternate between the two colours.
                    val color = Color(if (i % 2 == 1) 4285788074 else 4282492662)
                    drawRect(
                        Brush.verticalGradient(0f to color.copy(alpha = 0f), 0.3f to color.copy(alpha = alpha), 1f to color.copy(alpha = 0f), startY = top, endY = top + length),
                        Offset(x, top),
                        Size(columnWidth, length)
                    )
                }
            }

            // Three cloud rows at 2%, 12% and 40% of the height, with periods divided by speed so
            // that the lower rows move faster. A speed of 0 makes the quotient infinite, which
            // toInt turns into Int.MAX_VALUE.
            if (cloudImage != null) {
                drawCloudRow(size.height * 0.02f, loopProgress((24000 / speed).toInt(), t), 0.35f, thinPixel, cloudImage, this)
                drawCloudRow(size.height * 0.12f, loopProgress((9000 / speed).toInt(), t), 0.85f, thickPixel, cloudImage, this)
                drawCloudRow(size.height * 0.4f, loopProgress((5000 / speed).toInt(), t), 0.5f, thinPixel, cloudImage, this)
            }

            val effect = preset.fx
            if (effect == SceneKind.Stars) {
                for (star in particles) {
                    // size is the vertical fraction, so only particles in the top 62% of the
                    // height become stars and the rest are skipped.
                    if (star.size <= 0.62f) {
                        val twinkle = star.depth * t
                        // Twinkle alpha runs from 0.35 to 0.8. Deeper stars twinkle faster because
                        // depth scales time.
                        val alpha = (sin(star.phase + twinkle * 2f) * 0.5f + 0.5f) * 0.45f + 0.35f
                        // Stars with depth over 1.3 are drawn 2 dp square, and the rest 1.3 dp.
                        val starSize = if (star.depth > 1.3f) 2f * unit else unit * 1.3f
                        var x = star.angle
                        // Space scenes drift their stars sideways.
                        if (isSpace) {
                            // Shifts left by an amount that grows with depth, then wraps into [0,
                            // 1). Kotlin's % keeps the sign, so the second "+1, %1" fixes
                            // negatives. For example, 0.1 shifted by 0.3 gives -0.2 % 1 = -0.2,
                            // then 0.8 % 1 = 0.8.
                            x = ((x - (star.depth + 0.3f) * (0.004f * t * speed)) % 1f + 1f) % 1f
                        }
                        drawRect(Color.White.copy(alpha = alpha), Offset(size.width * x, size.height * star.size), Size(starSize, starSize))
                        // Only stars with depth over 1.4, which are already the 2 dp ones, get the
                        // faint cross.
                        if (star.depth > 1.4f) {
                            val glint = Color.White.copy(alpha = alpha * 0.5f)
                            val arm = 2f * unit
                            val y = size.height * star.size
                            val half = starSize / 2f
                            val halfUnit = unit / 2f
                            val armLength = 4 * unit + starSize
                            // The horizontal arm starts 2 dp left of the star and is 4 dp longer
                            // than it, so both arms centre on the star square; the vertical arm
                            // does the same.
                            drawRect(glint, Offset(size.width * x - arm, y + half - halfUnit), Size(armLength, unit))
                            drawRect(Color.White.copy(alpha = alpha * 0.5f), Offset(size.width * x + half - halfUnit, size.height * star.size - arm), Size(unit, armLength))
                        }
                    }
                }
                // Occasional shooting star.
                val cycle = seed % 100 / 10f + t
                // Windows last 6.5 time units. progress goes from 0 to 1 over the first 0.7 of
                // each window, and the star is drawn only then.
                val progress = cycle % 6.5f / 0.7f
                if (progress < 1f) {
                    // Seeding with the window index gives every window its own start point and
                    // direction, repeatable for the same time.
                    val random = Random(seed + floor(cycle / 6.5f).toInt())
                    // Starts between 20% and 80% of the width and between 4% and 29% of the
                    // height, heading left or right at random.
                    val startX = size.width * (random.nextFloat() * 0.6f + 0.2f)
                    val startY = size.height * (random.nextFloat() * 0.25f + 0.04f)
                    val direction = if (random.nextFloat() > 0.5f) 1 else -1
                    // Over its life the head travels 35% of the width sideways and 18% of the
                    // height down.
                    val headX = startX + size.width * (direction * progress) * 0.35f
                    val headY = size.height * progress * 0.18f + startY
                    for (i in 0 until 9) {
                        val dot = 2 * unit
                        // Nine trailing dots step back 4 dp and up 2 dp each. Their alpha falls
                        // with index and with progress, so the trail fades both along its length
                        // and over time.
                        drawRect(Color.White.copy(alpha = (1f - i / 9f) * (1f - progress) * 0.9f), Offset(headX - direction * i * 4 * unit, headY - i * 2 * unit), Size(dot, dot))
                    }
                }
            }

            // Disk and swirl need a centre, which only a PointAt anchor with a sky image provides.
            if ((overrides.accretionDisk || overrides.galaxySwirl) && sunCenter != null) {
                val cx = sunCenter.x
                val cy = sunCenter.y
                particles.forEachIndexed { i, star ->
                    if (i < 48) {
                        // Disk radii lie in 0.45..1 and galaxy radii in 0.15..1, as fractions of
                        // the ellipse size.
                        val radius = if (overrides.accretionDisk) star.angle * 0.55f + 0.45f else star.angle * 0.85f + 0.15f
                        // Inner dots orbit faster. On the disk, radius 0.45 gives 1.28 radians per
                        // time unit and radius 1 gives 0.4; the galaxy uses a much slower
                        // 0.12..0.4.
                        val angle = (if (overrides.accretionDisk) (1 - radius) * 1.6f + 0.4f else (1 - radius) * 0.3f + 0.12f) * t + star.phase
                        // The disk is a flat 30 by 7 art-pixel ellipse, while the galaxy is a
                        // rounder 28 by 15.
                        val ringX = cos(angle) * radius * (if (overrides.accretionDisk) 30 else 28) * pixel.toFloat() + cx
                        val ringY = sin(angle) * radius * (if (overrides.accretionDisk) 7 else 15) * pixel.toFloat() + cy
                        // A positive sine means the dot is below the centre on screen, which is
                        // treated as the near side.
                        val inFront = sin(angle) > 0f
                        // The disk hides behind the hole.
                        if (!overrides.accretionDisk || inFront || !(abs(ringX - cx) < pixel * 9)) {
                            val color = if (overrides.accretionDisk) {
                                // Disk dots inside radius 0.6 use the first colour and outer ones
                                // the second; in the galaxy, every third dot is white.
                                if (radius < 0.6f) Color(4294963400) else Color(4294942800)
                            } else if (i % 3 != 0) {
                                Color(4292659455)
                            } else {
                                Color.White
                            }
                            // Near-side disk dots are drawn at 0.9 alpha and far-side ones at 0.4;
                            // galaxy dots twinkle between 0.4 and 0.9.
                            val alpha = if (overrides.accretionDisk) {
                                if (inFront) 0.9f else 0.4f
                            } else {
                                (sin(star.phase + star.depth * t * 2) * 0.5f + 0.5f) * 0.5f + 0.4f
                            }
                            val dot = unit * 1.5f
                            drawRect(color.copy(alpha = alpha), Offset(ringX, ringY), Size(dot, dot))
                        }
                    }
                }
            }

            // A five-bird V flock crosses the sky at about 20% of the height, plus two lone birds
            // on their own loops.
            if (effect == SceneKind.Birds) {
                val flockProgress = 1f - loopProgress(22000, t + 2f)
                val margin = 40 * unit
                // The flock's x runs from 40 dp left of the canvas to 40 dp past its right edge,
                // so it enters and leaves off-screen.
                val flockX = (80 * unit + size.width) * flockProgress - margin
                val flockY = sin(t * 1.3f) * 4 * unit + size.height * 0.2f
                for (i in 0 until 5) {
                    // The middle bird (i = 2) flies highest, and each step out drops 6 dp, giving
                    // the V shape.
                    val rowY = abs(i - 2) * 6 * unit + flockY
                    val fi = i.toFloat()
                    // Wings lift 2 dp whenever the sine is positive, which flaps them; each bird's
                    // phase differs by its index.
                    drawBird(i * 8 * unit + flockX, sin(t * 2f + fi) * 2f * unit + rowY, if (sin(fi * 0.7f + t * 8) > 0f) 2f * unit else 0f, unit)
                }
                // Lone birds take their period from depth (14000 / depth) and fly between 15% and
                // 40% of the height.
                particles.take(2).forEachIndexed { i, star ->
                    val progress = 1f - loopProgress((14000 / star.depth).toInt(), star.phase * 3f + t)
                    val x = (size.width + margin) * progress - 20 * unit
                    val baseY = (star.size * 0.25f + 0.15f) * size.height
                    drawBird(x, sin(star.phase + t * 2f) * 3f * unit + baseY, if (sin(t * 8 + i) > 0f) 2f * unit else 0f, unit)
                }
            }

            // The crater glow reuses farScroll so that it scrolls with the far layer.
            val farScroll = loopProgress((40000 / speed).toInt(), t)
            if (farImage != null) {
                if (overrides.heatHaze) {
                    // Heat haze shifts each image row sideways by up to half an art pixel, and the
                    // shift moves over time.
                    drawWavyRow(farImage, pixel, farTop, farScroll) { row: Int -> sin(row * 0.3f + t * 2f) * pixel * 0.5f }
                } else {
                    drawTiledRow(farTop, farScroll, pixel, farImage, this)
                }
            }

            // The crater glow repeats once per far-image tile: 40 art pixels in and 4 down from
            // each tile's left edge, with a radius of 14 art pixels and alpha pulsing between 0.2
            // and 0.5.
            if (overrides.glow == "crater" && farImage != null) {
                val tileWidth = (farImage.width * pixel).toFloat()
                val alpha = sin(t * 3) * 0.15f + 0.35f
                // Starts at or left of 0 and runs one tile past the right edge, so a partly
                // visible tile still gets its glow.
                var x = -floor(farScroll * tileWidth)
                while (x < size.width + tileWidth) {
                    drawGlow(x + pixel * 40, farTop + pixel * 4, pixel * 14f, Color(4294937660).copy(alpha = alpha))
                    x += tileWidth
                }
            }

            // A band 34 dp tall above the horizon fades from clear to an alpha pulsing between
            // 0.23 and 0.47.
            if (overrides.glow == "horizon") {
                val colors = listOf(Color(4294932520).copy(alpha = 0f), Color(4294932520).copy(alpha = sin(t * 2.2f) * 0.12f + 0.35f))
                val glowHeight = 34 * unit
                val top = horizon - glowHeight
                drawRect(Brush.verticalGradient(colors, top, horizon), Offset(0f, top), Size(size.width, glowHeight))
            }

            // Water shimmer needs the far image, because its rows are given in that image's art
            // pixels.
            overrides.water?.let { (fromRow, toRow) ->
                if (farImage != null) {
                    // For example, beach rows 18..39 with pixel 4 span farTop + 72 to farTop +
                    // 156.
                    val waterTop = farTop + fromRow * pixel
                    val waterBottom = farTop + toRow * pixel
                    particles.forEachIndexed { i, star ->
                        if (i < 18) {
                            val shimmer = star.depth * t * 3
                            // A glint shows only while its sine is at least 0.72, a short part of
                            // each cycle, so the glints blink on and off.
                            if (sin(star.phase + shimmer) >= 0.72f) {
                                // Glints drift right with time and speed, wrapping at the canvas
                                // width.
                                val x = size.width * ((0.01f * t * speed + star.angle) % 1f)
                                val y = (waterBottom - waterTop) * star.size + waterTop
                                // Glints alternate between 1 and 2 art pixels wide and are at
                                // least 1 px tall.
                                drawRect(Color.White.copy(alpha = 0.75f), Offset(x, y), Size((i % 2 + 1).toFloat() * pixel, max(1f, unit)))
                            }
                        }
                    }
                }
            }

            // The near layer's bottom rests on the horizon. Its shorter period than the far
            // layer's makes it scroll faster, giving parallax.
            if (nearImage != null) {
                drawTiledRow(horizon - nearImage.height * pixel, loopProgress((16000 / speed).toInt(), t), pixel, nearImage, this)
            }

            // Seven soft mist puffs float across, centred halfway up the near layer, or 20 dp
            // above the horizon without one.
            if (overrides.mist) {
                val mistY = if (nearImage != null) horizon - nearImage.height * pixel * 0.5f else horizon - 20 * unit
                for (i in 0 until 7) {
                    val fi = i.toFloat()
                    // The "% 1.3 - 0.15" makes each puff travel from 15% left of the canvas to
                    // 115% so it enters and exits unseen. Odd-indexed puffs move twice as fast.
                    val x = size.width * ((0.012f * t * (i % 2 + 1) + fi / 7f) % 1.3f - 0.15f)
                    // Puffs stagger upward by 0, 8 or 16 dp by index, so they do not line up.
                    val y = mistY - i % 3 * 8 * unit
                    val bob = sin(t * 0.5f + fi)
                    val three = 3f
                    val puffWidth = size.width * 0.18f
                    val color = Color(4292667120).copy(alpha = sin(t * 0.7f + fi) * 0.05f + 0.14f)
                    // Each puff is 18% of the width across, 6 to 12 dp tall, and bobs 3 dp, with
                    // alpha between 0.09 and 0.19.
                    drawSoftOval(x, bob * three * unit + y, puffWidth, (three * sin(t * 0.4f + fi) + 9) * unit, color, this)
                }
            }

            // Two cars cross just above the horizon, one each way, each with a front lamp, a rear
            // lamp and a faint beam.
            if (overrides.headlights) {
                for (i in 0 until 2) {
                    val direction = if (i == 0) 1 else -1
                    var progress = loopProgress(if (i == 0) 9000 else 7000, i * 3 + t)
                    // The second car's progress is reversed so that it travels the other way.
                    if (direction <= 0) progress = 1 - progress
                    // Cars travel from 10 dp left of the canvas to 10 dp past its right edge.
                    val x = (20 * unit + size.width) * progress - 10 * unit
                    val three = 3 * unit
                    val y = horizon - three
                    val lampSize = Size(2 * unit, unit)
                    // The front lamp sits 3 dp ahead of x in the direction of travel, and the rear
                    // lamp 4 dp behind, mirrored for the reversed car.
                    drawRect(Color(4294963400).copy(alpha = 0.95f), Offset((if (direction > 0) three else -4 * unit) + x, y), lampSize)
                    drawRect(Color(4294922330).copy(alpha = 0.9f), Offset((if (direction > 0) -4 * unit else three) + x, y), Size(2 * unit, unit))
                    // The faint beam reaches 8 dp ahead of the car, starting 5 dp in front when
                    // moving right or 12 dp behind x when moving left.
                    drawRect(Color(4294963400).copy(alpha = 0.08f), Offset(x + (if (direction > 0) 5 * unit else -12 * unit), y - unit), Size(8 * unit, three))
                }
            }

            when (effect) {
                // Snow uses all 60 particles. The second half (index 30 and up) are large flakes:
                // faster, swaying more, bigger and more opaque.
                SceneKind.Snow -> particles.forEachIndexed { i, star ->
                    val big = i >= 30
                    val fall = (if (big) 0.07f else 0.03f) * t
                    // Deeper flakes fall faster, and % 1 wraps a flake back to the top after it
                    // leaves the bottom.
                    val y = (star.depth * fall + star.size) % 1f
                    // Flakes drift left, using the same double modulo wrap as the space stars.
                    val x = size.width * (((star.angle - 0.015f * t * speed) % 1f + 1f) % 1f)
                    val sway = sin(star.phase + star.depth * t) * (if (big) 10 else 5) * unit + x
                    val flake = if (big) 2.5f * unit else unit * 1.4f
                    drawRect(Color.White.copy(alpha = if (big) 0.9f else 0.6f), Offset(sway, size.height * y), Size(flake, flake))
                }
                SceneKind.Rain, SceneKind.Storm -> {
                    val storm = effect == SceneKind.Storm
                    // The rain tilt grows with speed up to 2. Speed 1 gives 0.30 and any speed
                    // from 2 up gives 0.42.
                    val slant = min(speed, 2f) * 0.12f + 0.18f
                    if (rainImage != null) {
                        val matrix = Matrix()
                        // In Compose's 4x4 matrix, index 4 is the x skew and index 12 the x
                        // translation. x' = x - slant·y + slant·height/2 leaves the middle row in
                        // place and tilts the rows above and below it.
                        matrix.values[4] = -slant
                        matrix.values[12] = size.height * slant * 0.5f
                        withTransform({ transform(matrix) }) {
                            drawRainSheet(loopProgress(if (storm) 700 else 900, t), if (storm) 0.5f else 0.45f, thickPixel, rainImage, this)
                        }
                    }
                    // Splashes appear only with a road, since they sit on the horizon line.
                    if (showRoad) {
                        particles.forEachIndexed { i, star ->
                            if (i < 12 && (splashOffset(i) + 2.5f * t) % 1f <= 0.22f) {
                                val x = size.width * star.angle
                                val color = Color.White.copy(alpha = 0.6f)
                                val spread = 2 * unit
                                drawRect(color, Offset(x, horizon - spread), Size(unit, unit))
                                val y = horizon - unit
                                drawRect(color, Offset(x - spread, y), Size(unit, unit))
                                drawRect(color, Offset(x + spread, y), Size(unit, unit))
                            }
                        }
                    }
                    // Lightning runs for Storm scenes and for rain scenes with the lightning
                    // option, such as redclouds.
                    if (storm || overrides.lightning) {
                        val progress = loopProgress(7000, t)
                        // cycle counts seven-unit blocks of t and seeds the bolt, so each block
                        // gets a new bolt position and shape.
                        val cycle = floor(t / 7).toInt()
                        // A double flash: full strength for the first 2% of the loop, then 0.6
                        // between 5% and 6.5%. Both flashes in a loop share the seed, so they draw
                        // the same bolt.
                        val flash = if (progress < 0.02f) 1f else if (0.05f <= progress && progress <= 0.065f) 0.6f else 0f
                        if (flash > 0f) {
                            drawRect(Color.White.copy(alpha = flash * 0.35f))
                            val boltSeed = seed + cycle
                            // The bolt lands between 15% and 85% of the width and ends halfway
                            // down the far layer. Without a far image, it reaches the horizon.
                            drawLightning(boltSeed, size.width * (Random(boltSeed).nextFloat() * 0.7f + 0.15f), farHeight * 0.5f + farTop, flash, unit)
                        }
                    }
                }
                // Petals and leaves use the first 28 particles with the same motion and differ
                // only in colour.
                SceneKind.Petals, SceneKind.Leaves -> particles.take(28).forEachIndexed { i, star ->
                    val drift = 0.05f * t + (1 - cos(t * 0.4f)) * 0.075f
                    val y = (star.depth * (t * 0.04f) + star.size) % 1f
                    val baseX = size.width * ((drift + star.angle) % 1f)
                    val x = sin(star.phase + t * 1.5f) * 14 * unit + baseX
                    val color = if (effect == SceneKind.Petals) Color(if (i % 3 == 0) 4294963446 else 4294947023) else listOf(Color(4292903727), Color(4289805907), Color(4294954357))[i % 3]
                    val flipped = sin(star.phase + t * 3f) > 0f
                    // Flipping swaps a 3x2 dp shape with a 2x3 one, which reads as a tumbling
                    // leaf.
                    drawRect(color, Offset(x, size.height * y), Size(if (flipped) 3f * unit else 2 * unit, if (flipped) 2f * unit else 3f * unit))
                }
                // Embers rise from the horizon to the top, fading linearly as they climb.
                SceneKind.Embers -> for (star in particles.take(36)) {
                    val rise = (star.depth * (t * 0.06f) + star.size) % 1f
                    val x = sin(star.phase + t) * 6 * unit + size.width * star.angle
                    val color = if (star.depth > 1f) Color(4294954357) else Color(4293885271)
                    val fade = 1f - rise
                    // For example, rise 0.25 puts an ember a quarter of the way up from the
                    // horizon, at alpha 0.75.
                    val y = horizon - rise * horizon
                    val ember = 2 * unit
                    drawRect(color.copy(alpha = fade), Offset(x, y), Size(ember, ember))
                    // A dim 4 dp trail below each ember, at 30% of its alpha.
                    drawRect(Color(4293885271).copy(alpha = fade * 0.3f), Offset(x, y + ember), Size(ember, 4 * unit))
                }
                // Fireflies hover between 8% and 53% of the horizon height above it. Squaring the
                // pulse keeps them dark most of the time and gives short bright blinks.
                SceneKind.Fireflies -> for (star in particles.take(18)) {
                    val pulse = sin(star.phase + star.depth * t * 1.7f) * 0.5f + 0.5f
                    val alpha = pulse * pulse
                    val x = sin(star.phase + t * 0.3f) * 16 * unit + size.width * star.angle
                    val baseY = horizon - (star.size * 0.45f + 0.08f) * horizon
                    val y = sin(star.phase * 2f + t * 0.5f) * 8 * unit + baseY
                    val dot = 2f * unit
                    drawRect(Color(4293459850).copy(alpha = alpha), Offset(x, y), Size(dot, dot))
                    drawGlow(x + unit, y + unit, 5 * unit, Color(4293459850).copy(alpha = alpha * 0.4f))
                }
                // Bubbles rise from the bottom of the whole canvas, not the horizon, so they also
                // pass over the road strip.
                SceneKind.Bubbles -> for (star in particles.take(22)) {
                    val rise = (star.depth * (t * 0.05f) + star.size) % 1f
                    val x = sin(star.phase + t * 2f) * 4 * unit + size.width * star.angle
                    val y = size.height - size.height * rise
                    // depth * 2 lies in [1, 3), so toInt gives 1 or 2 and bubbles are 3 or 4 dp
                    // across.
                    val bubble = ((star.depth * 2f).toInt() + 2) * unit
                    val color = Color(2579491071)
                    // Four 1 dp edges draw a hollow square outline.
                    drawRect(color, Offset(x, y), Size(bubble, unit))
                    drawRect(color, Offset(x, y + bubble - unit), Size(bubble, unit))
                    drawRect(color, Offset(x, y), Size(unit, bubble))
                    drawRect(color, Offset(x + bubble - unit, y), Size(unit, bubble))
                }
                // Cubing the pulse gives short bright flashes; frames under 0.05 alpha are skipped
                // entirely.
                SceneKind.Sparkles -> particles.take(26).forEachIndexed { i, star ->
                    val pulse = sin(star.phase + star.depth * t * 2.2f) * 0.5f + 0.5f
                    val alpha = pulse * pulse * pulse
                    if (!(alpha < 0.05f)) {
                        val color = listOf(Color(4294967295), Color(4294956784), Color(4292273407), Color(4294964144))[i % 4].copy(alpha = alpha)
                        val x = size.width * star.angle
                        val y = star.size * horizon * 0.9f
                        // Arms are 1 to 3 dp long, depending on depth, and are drawn at 70% of the
                        // dot's alpha.
                        val arm = ((star.depth * 1.5f).toInt() + 1) * unit
                        val dot = unit * 1.5f
                        drawRect(color, Offset(x, y), Size(dot, dot))
                        val armAlpha = alpha * 0.7f
                        val armLength = 2 * arm + dot
                        drawRect(color.copy(alpha = armAlpha), Offset(x - arm, y), Size(armLength, unit))
                        drawRect(color.copy(alpha = armAlpha), Offset(x, y - arm), Size(unit, armLength))
                    }
                }
                // Hearts rise from the horizon like embers, fading to 0 at the top, and every
                // third heart uses the other colour.
                SceneKind.Hearts -> particles.take(14).forEachIndexed { i, star ->
                    val rise = (star.depth * (0.045f * t) + star.size) % 1f
                    val x = sin(star.phase + t * 1.3f) * 10 * unit + size.width * star.angle
                    val y = horizon - rise * horizon
                    val color = Color(if (i % 3 == 0) 4294967295 else 4294925466).copy(alpha = (1f - rise) * 0.9f)
                    // Deeper hearts use 2 dp cells and the rest 1.5 dp, so a heart is 10 or 7.5 dp
                    // wide.
                    val cell = (if (star.depth > 1.1f) 2f else 1.5f) * unit
                    // 5x4 pixel heart.
                    listOf("01010", "11111", "01110", "00100").forEachIndexed { row, line ->
                        line.forEachIndexed { col, bit ->
                            if (bit == '1') {
                                drawRect(color, Offset(col * cell + x, row * cell + y), Size(cell, cell))
                            }
                        }
                    }
                }
                // Butterflies use all seven particles. They drift right, bob 10 dp, and fly
                // between 35% and 85% of the horizon height.
                SceneKind.Butterflies -> particles.forEachIndexed { i, star ->
                    val x = size.width * ((star.depth * (0.015f * t) + star.angle) % 1f)
                    val baseY = (star.size * 0.5f + 0.35f) * horizon
                    val y = sin(star.phase + t * 2f) * 10 * unit + baseY
                    // A fast flap, where open wings are 3 dp wide and closed ones 1.5 dp.
                    val open = sin(star.phase + 14f * t) > 0f
                    val color = listOf(Color(4294938552), Color(4294963360), Color(4291340543), Color(4288663807))[i % 4]
                    val wing = if (open) 3 * unit else unit * 1.5f
                    val wingHeight = 3 * unit
                    // Wings sit on either side of a 1 dp body at x..x + unit.
                    drawRect(color, Offset(x - wing, y), Size(wing, wingHeight))
                    drawRect(color, Offset(x + unit, y), Size(wing, wingHeight))
                    drawRect(Color(4282066264), Offset(x, y), Size(unit, wingHeight))
                }
                // Warp layers pulsing colour glows, 120 horizontal streaks, a diagonal sweep band
                // and twinkling crosses.
                SceneKind.Warp -> {
                    // The palette's first three entries are used, indexed 0 to 2.
                    val palette = if (preset.key == "ultrahyperspace") ultraWarpPalette() else warpPalette()
                    // The first and second glows pulse in opposite phase.
                    val pulse = sin(t * 1.4f) * 0.5f + 0.5f
                    drawRect(Brush.radialGradient(listOf(palette[2].copy(alpha = pulse * 0.16f + 0.22f), Color.Transparent), Offset(size.width * 0.8f, size.height * 0.4f), size.width * 0.6f))
                    drawRect(Brush.radialGradient(listOf(palette[1].copy(alpha = (1 - pulse) * 0.12f + 0.2f), Color.Transparent), Offset(size.width * 0.15f, size.height * 0.75f), size.width * 0.55f))
                    drawRect(Brush.radialGradient(listOf(palette[0].copy(alpha = pulse * 0.08f + 0.1f), Color.Transparent), Offset(size.width * 0.5f, size.height * 0.5f), size.width * 0.35f))
                    particles.forEachIndexed { i, star ->
                        val progress = (star.depth * (0.85f * t) + star.angle) % 1f
                        val length = (star.depth * 90 + 30) * unit
                        // Streaks move right to left. At progress 0, the streak starts at width +
                        // length, fully off the right edge; at 1, it starts at -length, so its end
                        // touches x = 0.
                        val x = size.width + length - (2 * length + size.width) * progress
                        val y = star.size * size.height
                        val color = palette[i % 3]
                        // Deeper streaks are brighter, longer (75 to 165 dp) and thicker (1 to 3
                        // dp).
                        var alpha = star.depth * 0.45f + 0.3f
                        if (alpha > 1f) alpha = 1f
                        val thickness = ((star.depth - 0.5f) * 2f + 1f) * unit
                        // A soft glow line four times thicker sits under the first 80% of each
                        // streak.
                        drawLine(color.copy(alpha = alpha * 0.22f), Offset(x, y), Offset(length * 0.8f + x, y), 4 * thickness)
                        val end = x + length
                        drawLine(Brush.horizontalGradient(listOf(Color.White.copy(alpha = alpha), color.copy(alpha = alpha), Color.Transparent), x, end), Offset(x, y), Offset(end, y), thickness)
                    }
                    val sweepStart = -size.width * 0.6f
                    // The sweep band moves from 60% of the width left of the canvas to 160% of the
                    // width, then repeats.
                    val sweepX = size.width * loopProgress(3200, t) * 2.2f + sweepStart
                    val sweep = listOf(Color.Transparent, palette[0].copy(alpha = 0.16f), Color.White.copy(alpha = 0.22f), palette[2].copy(alpha = 0.16f), Color.Transparent)
                    drawRect(Brush.linearGradient(sweep, Offset(sweepX, 0f), Offset(size.width * 0.4f + sweepX, size.height)))
                    particles.take(18).forEachIndexed { i, star ->
                        val pulseStar = sin(star.phase + star.depth * t * 2.6f) * 0.5f + 0.5f
                        val alpha = pulseStar * pulseStar * pulseStar
                        if (!(alpha < 0.08f)) {
                            val base = if (i % 2 == 0) Color.White else palette[i / 2 % 3]
                            val color = base.copy(alpha = alpha)
                            // Twinkle positions come from fixed particle values, so these crosses
                            // stay in place and only pulse.
                            val x = size.width * ((star.size * 0.5f + star.phase / 6.28f) % 1f)
                            val y = size.height * ((star.phase * 0.1f + star.angle) % 1f)
                            val arm = ((star.depth * 1.5f).toInt() + 2) * unit
                            val dot = 2f * unit
                            drawRect(color, Offset(x, y), Size(dot, dot))
                            val armAlpha = alpha * 0.6f
                            val half = unit / 2f
                            val armLength = 2f * arm + dot
                            drawRect(color.copy(alpha = armAlpha), Offset(x - arm, y + half), Size(armLength, unit))
                            drawRect(color.copy(alpha = armAlpha), Offset(x + half, y - arm), Size(unit, armLength))
                        }
                    }
                }
                // Confetti uses the first 44 particles and six colours, falling with a slight
                // sideways wobble and flipping between flat and upright rectangles.
                SceneKind.Confetti -> particles.take(44).forEachIndexed { i, star ->
                    val fall = (star.depth * (t * 0.06f) + star.size) % 1f
                    val drift = 0.01f * t + star.angle
                    // The wobble adds at most 2% of the width to a slow rightward drift.
                    val x = size.width * ((sin(star.phase + 1.2f * t) * 0.02f + drift) % 1f)
                    val color = listOf(Color(4294954357), Color(4285788151), Color(4289196144), Color(4294925418), Color(4289166335), Color(4294243572))[i % 6]
                    val flipped = sin(star.phase + 4 * t) > 0f
                    drawRect(color, Offset(x, size.height * fall), Size(if (flipped) 3 * unit else unit * 1.5f, if (flipped) unit * 1.5f else 3 * unit))
                }
                else -> {}
            }

            // The road comes after every weather effect, so particles reaching below the horizon
            // are hidden under it.
            if (showRoad) {
                val edge = 6 * unit
                drawRect(Color(4280954693), Offset(0f, horizon), Size(size.width, edge))
                drawRect(Color(4279901228), Offset(0f, horizon + edge), Size(size.width, size.height))
                val dash = 32 * unit
                // Lane dashes repeat every 32 dp, each 16 dp long. They scroll left by one dash
                // period per loop and start at or left of 0 so there is no gap at the edge.
                var dashX = -loopProgress((450 / speed).toInt(), t) * dash
                while (dashX < size.width) {
                    drawRect(Color(2365574517), Offset(dashX, 30 * unit + horizon), Size(dash / 2, 4 * unit))
                    dashX += dash
                }
                val postGap = 150 * unit
                // Roadside posts repeat every 150 dp on a slower loop than the dashes.
                var postX = -loopProgress((2400 / speed).toInt(), t) * postGap
                while (postX < size.width) {
                    val postHeight = 12 * unit
                    val postWidth = 3 * unit
                    drawRect(Color(4283850874), Offset(postX, horizon - postHeight), Size(postWidth, postHeight))
                    drawRect(Color(4294243572), Offset(postX, horizon - 10 * unit), Size(postWidth, 2 * unit))
                    postX += postGap
                }
            }
        }
        // The shade is drawn last, so it darkens the road and every effect toward the bottom.
        Spacer(Modifier.matchParentSize().drawBehind { drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.2f)))) })
    }
}

/**
 * Shows a dialog listing scenes in category groups, each row with a frozen thumbnail, its name and
 * a check mark on the current one. When locked, only fallback can be picked; other taps go to
 * onLocked. A badge group is appended only when showBadgeScenes is on, badge is set and
 * badgeEarned is not false, so a null badgeEarned still shows it.
 */
@Composable
fun showScenePicker(
    current: String,
    unlocked: Boolean,
    fallback: String = "dusk",
    badgeEarned: Boolean? = null,
    showBadgeScenes: Boolean = false,
    badge: String? = null,
    onDismiss: () -> Unit,
    onLocked: (String) -> Unit = {},
    onPick: (String) -> Unit,
) {
    val strings = LocalStrings.current
    SceneDialog(onDismiss) {
        val badgeScene = if (showBadgeScenes && badgeEarned != false && badge != null) "nine_$badge" else null
        // The badge group is headed "nine" and holds just the one "nine_" scene.
        val groups = categories + listOfNotNull(badgeScene?.let { "nine" to listOf(it) })
        Column(modifier = Modifier.padding(16.dp)) {
            LazyColumn(modifier = Modifier.width(380.dp).heightIn(max = 470.dp)) {
                groups.forEach { (category, names) ->
                    item { Text(category, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 10.dp, bottom = 2.dp)) }
                    items(names) { scene ->
                        val selected = scene == current
                        // Tapping picks the scene when unlocked or when it is the fallback, and
                        // otherwise reports it through onLocked.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
                                .clickable { if (unlocked || scene == fallback) onPick(scene) else onLocked(scene) }
                                .padding(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // frozen pins each thumbnail to one frame, and no roadHeight is
                            // passed, so thumbnails have no road.
                            drawScene(scene, Modifier.size(64.dp, 40.dp), frozen = true)
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(scene, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                            Spacer(modifier = Modifier.weight(1f))
                            if (selected) Text("✓", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            // Cancel only calls onDismiss and does not pick a scene.
            TextButton(onClick = onDismiss) { Text(strings.cancel) }
        }
    }
}

// Two wing bars and a body block.
fun DrawScope.drawBird(x: Float, y: Float, wingLift: Float, unit: Float) {
    // Both wings are 4 dp by 2 dp. They meet at x and are raised by wingLift, while the body sits
    // 1 dp below y, centred under the join.
    val wing = 4 * unit
    val wingY = y - wingLift
    val topLeft = Offset(x - wing, wingY)
    val thickness = 2 * unit
    val wingSize = Size(wing, thickness)
    drawRect(birdColor, topLeft, wingSize)
    drawRect(birdColor, Offset(x, wingY), Size(wing, thickness))
    drawRect(birdColor, Offset(x - unit, y + unit), Size(thickness, thickness))
}

// Jagged bolt from the top edge down to length, drawn as three glow layers plus one fork.
fun DrawScope.drawLightning(seed: Int, x: Float, length: Float, alpha: Float, unit: Float) {
    // The same seed always yields the same points and fork, which drawScene relies on to repeat
    // one bolt within a flash cycle.
    val random = Random(seed)
    val points = ArrayList<Offset>()
    points.add(Offset(x, 0f))
    // Eight points in all, evenly spaced down to length, each jittered up to 11% of the width
    // either side of x. The last point's jitter is scaled by 0.4 so the tip stays nearer x.
    for (i in 1..7) {
        val jitter = random.nextFloat() - 0.5f
        points.add(Offset(size.width * jitter * 0.22f * (if (i < 7) 1f else 0.4f) + x, i.toFloat() / 7 * length))
    }
    val bolt = Path()
    bolt.moveTo(points[0].x, points[0].y)
    for (point in points.drop(1)) {
        bolt.lineTo(point.x, point.y)
    }
    // Widest and faintest first, so each narrower, brighter stroke lands on top and the white core
    // ends up innermost.
    val layers = listOf(
        Pair(9 * unit, Color(4287408895).copy(alpha = alpha * 0.25f)),
        Pair(4 * unit, Color(4291353855).copy(alpha = alpha * 0.5f)),
        Pair(1.6f * unit, Color.White.copy(alpha = alpha))
    )
    for ((strokeWidth, color) in layers) {
        drawPath(bolt, color, style = Stroke(width = strokeWidth, join = StrokeJoin.Round))
    }
    // The fork leaves from the fourth point, 3/7 of the way down, and extends a further quarter of
    // the length with its own jitter of up to 10% of the width.
    val fork: Offset = points[3]
    val branch = Path()
    branch.moveTo(fork.x, fork.y)
    val jitter = random.nextFloat() - 0.5f
    branch.lineTo(size.width * jitter * 0.2f + fork.x, length * 0.25f + fork.y)
    drawPath(branch, Color.White.copy(alpha = alpha * 0.7f), style = Stroke(width = 1.2f * unit))
}

/**
 * Maps SKY to "sky" and SPACE to "cosmos"; every other style gets "dusk", which is also
 * drawScene's fallback.
 */
fun default(style: BackdropStyle): String = when (style) { BackdropStyle.SKY -> "sky"; BackdropStyle.SPACE -> "cosmos"; else -> "dusk" }
