/*
 * Shared Compose pieces for the UI: text that shrinks or slides to fit its width, avatars backed
 * by remote images with a retry path, segmented progress bars, pressable buttons, cards and
 * single-line text inputs. Two composition locals feed the avatar path: localTextTransform turns
 * an avatar reference into a URL for UserAvatar, and localImageReloadKey lets RemoteImage retry a
 * failed load once for each distinct key value. TextInputField keeps a TextFieldValue through
 * rememberTextFieldValue, so cursor and selection live inside the field while callers only see
 * strings. It draws through the stateless OutlinedInputField, with an optional InputAccessory
 * beside it.
 */
package app.ui2

import accessory.InputAccessory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.sybenix.app.data.UserInfo
import app.icons.AppIcon
import app.icons.AnimatedLogo
import app.nav.LocalTabNavigator
import progress.ProgressUpdate
import java.util.Locale

/**
 * Shared by SurfaceCard for both its clip and its background, so the gradient follows the rounded
 * corners.
 */
val cardShape = RoundedCornerShape(28.dp)

/** Turns an avatar reference into a loadable image URL, or null when there is none. */
val localTextTransform = compositionLocalOf<(String?) -> String?> {
    { it }
}

/** Extra key for the retry of remote images that failed to load. */
val localImageReloadKey = staticCompositionLocalOf {
    // Default when no provider sets a key. RemoteImage starts with no retried key, so the first
    // failure under 0 is still retried once; a further failure waits until a different value is
    // provided.
    0
}

/**
 * Draws one line of text and scales its sp font size down by the ratio of available width to the
 * measured width of fitText. The scale follows fitText, which can differ from the displayed text.
 */
@Composable
@JvmName("StyledText")
fun StyledText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier,
    fitText: String = text,
) {
    // BoxWithConstraints supplies constraints.maxWidth, the width the measured text is compared
    // against.
    BoxWithConstraints(modifier) {
        val measurer = rememberTextMeasurer()
        val measuredWidth = measurer.measure(fitText, style).size.width
        // Shrink the font so that fitText fits into the available width.
        val scale = if (measuredWidth > constraints.maxWidth) constraints.maxWidth.toFloat() / measuredWidth else 1f
        // Example: fitText measures 300 px and maxWidth is 240 px, so scale is 0.8 and a 20 sp
        // font becomes 16 sp. Sizes that are not in sp are left as they are, even if the text
        // overflows.
        val resolvedStyle = if (scale < 1f && style.fontSize.isSp) style.copy(fontSize = style.fontSize * scale) else style
        Text(text, color = color, maxLines = 1, style = resolvedStyle)
    }
}

/**
 * Uppercases with Locale.ROOT, so the result does not depend on the device language.
 */
@Composable
@JvmName("UppercaseLabel")
fun UppercaseLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ColorPalette.textMuted,
) = Text(
    text.uppercase(Locale.ROOT),
    modifier = modifier,
    style = AppTextStyles.label.copy(color = color)
)

/**
 * Shows the remote avatar when localTextTransform yields a URL, and the initials tile otherwise.
 * The initials also act as the placeholder while the image loads or after it fails.
 */
@Composable
@JvmName("UserAvatar")
fun UserAvatar(name: String, avatarUrl: String?, size: Dp) {
    val tt = localTextTransform.current
    val url = tt(avatarUrl)
    // Corner radius is 28% of the side, the same ratio InitialAvatar uses, so placeholder and
    // image share one outline.
    val shape = RoundedCornerShape(size * 0.28f)
    if (url != null) RemoteImage(
        url,
        modifier = Modifier.size(size)
            .clip(shape),
        placeholder = { InitialAvatar(name, size) }
    )
    else InitialAvatar(name, size)
}

/**
 * Loads url into a Box that shows the placeholder until the first successful load. All load state
 * is remembered per url, so a new url starts again with no retries and no failure.
 */
@Composable
fun RemoteImage(
    url: String?,
    modifier: Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: @Composable () -> Unit = {},
) {
    // The counter keys the AsyncImage below, so each increment disposes the old request and
    // composes a new one.
    val retryCount = remember(url) { mutableIntStateOf(0) }
    var failed by remember(url) { mutableStateOf(false) }
    var loaded by remember(url) { mutableStateOf(false) }
    var retriedKey by remember(url) { mutableStateOf<Int?>(null) }
    val reloadKey = localImageReloadKey.current
    // Trace: the load fails and failed becomes true while retriedKey is still null, so the effect
    // retries and stores the current reload key. A second failure under the same key shows no new
    // image until a provider changes the reload key.
    if (failed && retriedKey != reloadKey) {
        // A failed load is started again under a new key.
        LaunchedEffect(retryCount.intValue, reloadKey) {
            failed = false
            retriedKey = reloadKey
            // Bumping the counter changes the key below, which drops the failed AsyncImage and
            // starts a fresh one. Each reload key allows one retry, and a new reload key restarts
            // the effect only while a failure is pending.
            retryCount.intValue++
        }
    }
    Box(modifier) {
        // The placeholder stays up after a failure as well, because only onSuccess sets loaded.
        if (!loaded) placeholder()
        if (url != null) {
            key(retryCount.intValue) {
                // The image fills the Box and is drawn over the placeholder. Its callbacks only
                // write the flags above, which drive the retry path.
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    onSuccess = { loaded = true },
                    onError = { failed = true },
                    alignment = Alignment.Center,
                    contentScale = contentScale,
                )
            }
        }
    }
}

/**
 * Only the display name and avatar reference of the user are used.
 */
@Composable
@JvmName("UserCard")
fun UserCard(user: UserInfo, size: Dp) {
    UserAvatar(user.displayName, user.avatar, size)
}

@Composable
@JvmName("InitialAvatar")
fun InitialAvatar(name: String, size: Dp) {
    // Takes the first character of the name, or "?" for an empty name.
    val initial = name.firstOrNull()?.uppercase() ?: "?"
    Box(
        modifier = Modifier.size(size)
            .clip(RoundedCornerShape(size * 0.28f))
            .background(Brush.linearGradient(listOf(Color(0xFF3B5DC9), Color(0xFF5D275D)))),
        contentAlignment = Alignment.Center
    ) {
        // The font size is 42% of the tile size, read as sp: a 48 dp tile gives about 20 sp.
        Text(
            initial,
            style = AppTextStyles.display.copy(fontSize = (size.value * 0.42f).sp, fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * Two header variants. When highlighted, it shows a fixed label with a trophy badge in the accent
 * colour. Otherwise it shows the localized title with a muted badge.
 */
@Composable
fun BrandHeader(highlighted: Boolean) {
    val strings = LocalStrings.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (highlighted) {
            UppercaseLabel("SKYLARK")
            Spacer(Modifier.width(8.dp))
            Row(
                Modifier.clip(RoundedCornerShape(6.dp))
                    .background(Color(0x33FFCD75))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon("trophy", 12.dp)
                Spacer(Modifier.width(4.dp))
                // The string is uppercased here with the default locale and again with Locale.ROOT
                // inside UppercaseLabel.
                UppercaseLabel(strings.highlightBadge.uppercase(), color = ColorPalette.accent)
            }
        } else {
            UppercaseLabel(strings.headerTitle.uppercase())
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier.clip(RoundedCornerShape(6.dp))
                    .background(Color(0x1FFFFFFF))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                UppercaseLabel(strings.headerBadge.uppercase(), color = ColorPalette.textMuted)
            }
        }
    }
}

/**
 * Draws segments equal-width cells and fills the first ones from progress, where 1.0 fills them
 * all.
 */
@Composable
@JvmName("ProgressBar")
fun ProgressBar(progress: Double, segments: Int, color: Color = ColorPalette.accent, modifier: Modifier = Modifier) {
    // Truncates rather than rounds, and clamps to 0 through segments. For example, 0.45 with 10
    // segments gives 4.5, so 4 cells are filled; -0.2 gives 0 and 1.3 gives 10.
    val filled = (progress * segments).toInt().coerceIn(0, segments)
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each cell has weight 1, so all cells share the width equally after the 3 dp gaps.
        repeat(segments) { index ->
            Box(
                Modifier.weight(1f)
                    .height(10.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (index < filled) color else ColorPalette.surface)
            )
        }
    }
}

/**
 * Shows one line of text clipped to the available width. When the text is wider, it slides left
 * across the overflow and jumps back to the start on each repeat.
 */
@Composable
fun AnimatedLabel(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The text width is filled in during measurement, not composition, and goes back to 0 when the
    // text changes.
    var textWidth by remember(text) { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // No animation exists until a width has been measured, so the first frame is placed without
    // any shift.
    val shift: State<Float>? = if (textWidth > 0) {
        // One pass moves at 40 dp per second and lasts at least 600 ms.
        val duration = (textWidth / density.density / 40f * 1000).toInt().coerceAtLeast(600)
        // Example: a width of 400 px at density 2 is 200 dp, which takes 5000 ms at 40 dp per
        // second. A 10 dp label is held at the 600 ms minimum.
        rememberInfiniteTransition(label = "slide").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(keyframes { durationMillis = duration }),
            label = "shift"
        )
    } else null
    Layout(
        content = { Text(text, softWrap = false, maxLines = 1, style = style) },
        modifier = modifier.clipToBounds()
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints.copy(maxWidth = Constraints.Infinity))
        // Writing this state from measurement triggers recomposition, which creates or retimes the
        // animation once the width is known.
        textWidth = placeable.width
        // The layout never reports more than the parent allows, and clipToBounds hides the rest.
        val width = placeable.width.coerceAtMost(constraints.maxWidth)
        layout(width, placeable.height) {
            // Offset is the overflow times the animated fraction: a 500 px text in a 300 px slot
            // at 0.5 moves left by 100 px. Text that fits has zero overflow and never moves.
            // Reading shift here only repeats placement on each frame.
            val offset = ((placeable.width - width) * (shift?.value ?: 0f)).toInt()
            placeable.placeRelative(-offset, 0)
        }
    }
}

/**
 * Slides a ProgressUpdateCard in from the bottom while an update is present.
 */
@Composable
fun ProgressOverlay(progress: ProgressUpdate?, modifier: Modifier) {
    var visible by remember { mutableStateOf(false) }
    // Keyed on the update id, so visible becomes true only after the first composition with a new
    // update, and AnimatedVisibility gets a false-to-true change to animate. Showing the card also
    // requires a non-null progress, so a null update hides it without waiting for the effect.
    LaunchedEffect(progress?.id) {
        visible = progress != null
    }
    AnimatedVisibility(
        visible = visible && progress != null,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut() + slideOutVertically { it },
    ) {
        if (progress != null) ProgressUpdateCard(progress)
    }
}

/**
 * Centered empty-state panel. A null title or subtitle falls back to the localized defaults, and
 * the optional ghost button opens the friends tab through the tab navigator.
 */
@Composable
fun FriendsPanel(title: String?, subtitle: String?, showAction: Boolean) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnimatedLogo("friends", 3f)
        Spacer(Modifier.height(14.dp))
        Text(
            title ?: strings.friendsEmptyTitle,
            textAlign = TextAlign.Center,
            style = AppTextStyles.title.copy(fontSize = 18.sp)
        )
        Text(
            subtitle ?: strings.friendsEmptySubtitle,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center,
            style = AppTextStyles.body
        )
        if (showAction) {
            Spacer(Modifier.height(16.dp))
            ActionButton(
                strings.friendsEmptyAction,
                variant = ButtonVariant.Ghost,
                onClick = { navigator.openFriends() })
        }
    }
}

/**
 * Two stacked rounded layers: the outer background is the strip, and the inner face sits on it
 * with depth of bottom padding. Non-primary variants have zero depth, so the face covers their
 * white strip completely.
 */
@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Primary,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val primary = variant == ButtonVariant.Primary
    // Primary buttons rest on a darker strip that gets thinner while pressed.
    val depth = if (primary) (if (pressed) 2.dp else 4.dp) else 0.dp
    val shape = RoundedCornerShape(16.dp)
    // Pressing adds 2 dp above and below and thins the primary strip from 4 dp to 2 dp. The click
    // uses no indication, so this shift is the only press feedback.
    Box(
        modifier = modifier
            .padding(vertical = if (pressed) 2.dp else 0.dp)
            .clip(shape)
            .background(if (primary) ColorPalette.primaryShadow else Color.White)
            .padding(bottom = depth)
            .clip(shape)
            .background(if (primary) ColorPalette.primary else ColorPalette.surface)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 15.dp),
        contentAlignment = Alignment.Center
    ) {
        // Uppercases with the default locale, unlike UppercaseLabel.
        val label = text.uppercase()
        Text(
            label,
            textAlign = TextAlign.Center,
            style = AppTextStyles.button.copy(
                color = when (variant) {
                    ButtonVariant.Primary -> Color.Black
                    ButtonVariant.Secondary -> ColorPalette.primary
                    ButtonVariant.Ghost -> ColorPalette.ghostText
                    ButtonVariant.Danger -> ColorPalette.danger
                }
            )
        )
    }
}

/**
 * Full-width card with the shared shape and a gradient background by default. It becomes clickable
 * only when onClick is given.
 */
@Composable
fun SurfaceCard(
    modifier: Modifier = Modifier,
    background: Brush = Brush.verticalGradient(listOf(ColorPalette.cardTop, ColorPalette.cardBottom)),
    contentPadding: Dp = 20.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Order matters: clip comes before background so the gradient is rounded, and clickable comes
    // before the inner padding, so the padded area responds to taps too.
    val mod = modifier
        .fillMaxWidth()
        .clip(cardShape)
        .background(background)
        .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
        .padding(contentPadding)
    Column(modifier = mod) { content() }
}

/**
 * Stateless single-line field. The caller owns the value, the focus flag and the text used for the
 * placeholder check, and learns about focus changes through onFocusChange.
 */
@Composable
fun OutlinedInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    text: String,
    placeholder: String,
    isPassword: Boolean,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    textStyle: TextStyle,
    focused: Boolean,
    onFocusChange: (Boolean) -> Unit,
) {
    // isPassword overrides keyboardType with the password keyboard and masks the characters. Only
    // the Done, Go and Send IME actions call onImeAction.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth()
            .onFocusChanged { onFocusChange(it.isFocused) },
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isPassword) KeyboardType.Password else keyboardType,
            imeAction = imeAction
        ),
        keyboardActions = KeyboardActions(
            onDone = { onImeAction() },
            onGo = { onImeAction() },
            onSend = { onImeAction() }
        ),
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        cursorBrush = SolidColor(ColorPalette.accent),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The placeholder depends on the text parameter, not value.text, and is hidden
                // while the field is focused even when it is empty.
                if (text.isEmpty() && !focused) {
                    Text(placeholder, style = textStyle.copy(color = ColorPalette.textMuted))
                }
                // The editable text is composed after the placeholder, so it draws on top in the
                // same Box.
                innerTextField()
            }
        }
    )
}

/**
 * String-based wrapper that keeps a TextFieldValue internally and tracks focus for the
 * placeholder. Set accented to use the accent text style, or withAccessory to place an
 * InputAccessory after the field.
 */
@Composable
@JvmName("TextInputField")
fun TextInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: () -> Unit = {},
    accented: Boolean = false,
    withAccessory: Boolean = false,
) {
    val textStyle = if (accented) accentStyle(AppTextStyles.input) else AppTextStyles.input
    var focused by remember { mutableStateOf(false) }
    // Holds the text and selection across recompositions, and resyncs whenever the caller passes a
    // different string.
    val input = rememberTextFieldValue(value)
    if (!withAccessory) {
        // onValueChange is reported only when the text differs from the current value, so cursor
        // moves and selection changes stay inside the field.
        OutlinedInputField(
            input.value,
            onValueChange = { newValue ->
                input.value = newValue
                if (newValue.text != value) onValueChange(newValue.text)
            },
            modifier = modifier,
            text = value,
            placeholder = placeholder,
            isPassword = isPassword,
            keyboardType = keyboardType,
            imeAction = imeAction,
            onImeAction = onImeAction,
            textStyle = textStyle,
            focused = focused,
            onFocusChange = { focused = it }
        )
        // Returns early so the accessory layout below is skipped.
        return
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            OutlinedInputField(
                input.value,
                onValueChange = { newValue ->
                    input.value = newValue
                    if (newValue.text != value) onValueChange(newValue.text)
                },
                modifier = modifier,
                text = value,
                placeholder = placeholder,
                isPassword = isPassword,
                keyboardType = keyboardType,
                imeAction = imeAction,
                onImeAction = onImeAction,
                textStyle = textStyle,
                focused = focused,
                onFocusChange = { focused = it }
            )
        }
        // Edits from the accessory update the local value and are always reported, even when the
        // text is unchanged.
        InputAccessory(input.value, 0.dp) { newValue ->
            input.value = newValue
            onValueChange(newValue.text)
        }
    }
}

/**
 * Returns one remembered state for the field value, with the cursor placed at the end of the text
 * at first.
 */
@Composable
fun rememberTextFieldValue(value: String): MutableState<TextFieldValue> {
    val state = remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Follow changes of the value made from outside the field.
    if (state.value.text != value) {
        // Example: the state holds "ab" and the caller passes "abc", so the state becomes "abc"
        // with the cursor at 3. An edit that the caller echoes back unchanged matches the state,
        // so the cursor is kept; only text the caller changes itself moves the cursor to the end.
        state.value = TextFieldValue(value, TextRange(value.length))
    }
    return state
}
