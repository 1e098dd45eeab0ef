/*
 * Account screens for the app: email confirmation, a card with the confirmation deadline, an
 * email-change form, a language switch row, a profile form, server settings and a password
 * section. Each screen keeps its form fields and a loading flag in remembered MutableState
 * holders. It passes those holders, a coroutine scope and the MainViewModel to helper functions
 * that do the work and write results back into the same holders. Most screens draw a
 * SceneBackground behind a BoxWithConstraints that is padded for the status bar, navigation bar
 * and keyboard. Two plain helpers at the end filter and count digits in a typed code.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import app.main.MainViewModel
import app.scene.SceneBackground
import app.icons.AppIcon

/**
 * Vertical gradient between two dark colours that share a high but not full alpha byte, so
 * whatever lies beneath a layer drawn with it still shows through slightly.
 */
val backgroundBrush = Brush.verticalGradient(
    listOf(
        Color(0xE61B1E2B),
        Color(0xE613151D)
    )
)

/**
 * Shows the confirmation flow for the signed-in user's address. With showConfirmationDate it is
 * laid out as a scrolling page under a header; otherwise it fills the screen over a space
 * background. The same content lambda is used in both cases.
 */
@Composable
fun EmailSection(
    vm: MainViewModel,
    showConfirmationDate: Boolean = false
) {
    val string = LocalStrings.current
    val appBarState = appBarStateLocal.current
    val scope = rememberCoroutineScope()
    // Becomes an empty string when there is no state, no user or no email, and that empty value is
    // what gets compared with vm.emailAddress below.
    val email = vm.getState()?.user?.email ?: ""

    // The code was already sent to the current address
    val emailSent = vm.emailAddress.value == email

    val confirmationCode = remember { mutableStateOf("") }
    val awaitingApiResponse = remember { mutableStateOf(false) }
    val countDown = remember {
        // The countdown starts at 60 only if a code already went to this address, and at 0
        // otherwise. The remember has no key, so later changes to emailSent do not reset it.
        mutableStateOf(if (emailSent) 60 else 0)
    }
    val sentEmail = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }

    // Keyed on the counter's value, so every change cancels the running effect and starts a new
    // CountdownCoroutine on the same holder.
    LaunchedEffect (countDown.value) {
        CountdownCoroutine(countDown).run()
    }

    // The lambda is rebuilt only when scope, vm, the flag or appBarState change. The holders it
    // captures are remembered, so they stay the same objects across recompositions.
    val onConfirm = remember(scope, vm, showConfirmationDate, appBarState) {
        {
            confirmEmailCode(scope, awaitingApiResponse, confirmationCode, vm, showConfirmationDate, appBarState)
        }
    }

    val content: @Composable () -> Unit = {
        EmailConfirmationContent(
            string,
            emailSent,
            email,
            scope,
            vm,
            onConfirm,
            showConfirmationDate,
            sentEmail,
            errorMessage,
            awaitingApiResponse,
            countDown,
            confirmationCode
        )
    }

    // In the page layout, the early return skips the full-screen background branch below.
    if (showConfirmationDate) {
        Column(Modifier.fillMaxSize().imePadding()) {
            ScreenHeader(string.emailConfirmationTitle())

            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
            }
        }
        return
    }

    Box(Modifier.fillMaxSize()) {
        // matchParentSize makes the background take the Box's size without adding to it, so the
        // box with system-bar and keyboard padding decides the layout.
        SceneBackground(BackgroundScene.Space, Modifier.matchParentSize())
        BoxWithConstraints(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()
        ) {
            content()
        }
    }
}

/**
 * Launches SendEmailCoroutine only while emailSent is false. The flag is set to true before the
 * launch, so a second call made before the coroutine runs returns at the first check and no second
 * send starts. The same holder goes to the coroutine together with the other holders.
 */
fun sendEmailOnce(
    scope: CoroutineScope,
    emailSent: MutableState<Boolean>,
    vm: MainViewModel,
    confirmationCode: MutableState<String>,
    awaitingApiResponse: MutableState<Boolean>,
    sentEmail: MutableState<Boolean>,
    email: String
) {
    if (emailSent.value) return
    emailSent.value = true

    scope.launch {
        SendEmailCoroutine(
            vm = vm,
            email = email,
            confirmationCode = confirmationCode,
            awaitingApiResponse = awaitingApiResponse,
            sentEmail = sentEmail,
            emailSent = emailSent
        )
    }
}

/**
 * Shows a tappable card with the email-confirmation deadline, and tapping it opens email
 * confirmation through the app bar state. It draws nothing when there is no user, no emailConfirm,
 * or when emailConfirm.required is true.
 */
@Composable
fun ConfirmationDate(vm: MainViewModel) {
    val string = LocalStrings.current
    val appBarState = appBarStateLocal.current
    val email = vm.getState()?.user
    val confirm = email?.emailConfirm?.takeIf {
        !it.required
    } ?: return

    val raw = confirm.due

    // Parses due as an ISO-8601 instant, converts it to a local date in the device time zone, and
    // formats the day and full month name in the app language. The German pattern puts a period
    // after the day number. If parsing or formatting throws, the first ten characters of the raw
    // string are shown instead.
    val formatted = runCatching {
        val due = Instant.parse(raw)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        val pattern = if (vm.getLanguage().code == "de") {
            "d. MMMM"
        } else {
            "d MMMM"
        }

        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.forLanguageTag(vm.getLanguage().code))

        due.format(formatter)
    }.getOrElse {
        // Fall back to the date part of the ISO timestamp
        raw.take(10)
    }

    val onClick = remember(appBarState) {
        { appBarState.openEmailConfirmation() }
    }

    // Clipping comes before the background and clickable, so both the fill and the touch ripple
    // stay inside the rounded corners. The first padding adds a 14dp gap below the card, and the
    // last one adds 14dp inside the border.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(ColorPalette.cardBackground)
            .border(1.dp, ColorPalette.accent, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            string.emailConfirmDeadline(formatted),
            style = AppTextStyles.body.copy(color = ColorPalette.textPrimary)
        )
        // Locale.ROOT makes the upper-casing independent of the device locale's special case
        // rules.
        Text(
            string.confirmEmailAction().uppercase(Locale.ROOT),
            style = AppTextStyles.label.copy(color = ColorPalette.accent)
        )
    }
}

/**
 * Two-step email-change form. At first it shows one address field and a send-code button that
 * calls requestEmailChange. Once selected is true, it adds code and password fields, a confirm
 * button wired to confirmEmailChange and a resend link. title fills the address field, and a
 * non-null subtitle starts the form at the second step. onClick is used only by the back text.
 */
@Composable
fun SelectableItem(
    vm: MainViewModel,
    title: String,
    subtitle: String?,
    onClick: () -> Unit
) {
    val string = LocalStrings.current
    val scope = rememberCoroutineScope()
    // These holders are remembered without keys, so new title or subtitle arguments do not reset
    // them after the first composition.
    val email = remember { mutableStateOf(title) }
    val selected = remember { mutableStateOf(subtitle != null) }
    val code = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }

    // requestEmailChange gets the selected holder itself, not its value, so it can change which
    // step is shown.
    val onSendCode = remember(scope, vm) {
        { requestEmailChange(scope, loading, email, vm, selected) }
    }
    val onConfirm = remember(scope, vm) {
        { confirmEmailChange(scope, loading, code, password, vm, email) }
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(string.password(), style = AppTextStyles.heading)

        // At the second step this shows subtitle, or emailNotSet when subtitle is null. At the
        // first step it shows the email description.
        val placeholder = if (selected.value) subtitle ?: string.emailNotSet() else string.emailDescription()
        Text(placeholder, style = AppTextStyles.body)

        TextInputField(
            value = email.value,
            onValueChange = { email.value = it },
            placeholder = string.emailLabel(),
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next
        )

        if (selected.value) {
            TextInputField(
                value = code.value,
                onValueChange = { code.value = it },
                placeholder = string.codeLabel(),
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            )
            // The keyboard's Go action runs the same confirm lambda as the button.
            TextInputField(
                value = password.value,
                onValueChange = { password.value = it },
                placeholder = string.password(),
                isPassword = true,
                imeAction = ImeAction.Go,
                onImeAction = onConfirm
            )
        }

        // The label and the action both follow the current step, so one button serves both steps.
        ActionButton(
            if (selected.value) string.confirm() else string.sendCode(),
            Modifier.fillMaxWidth(),
            onClick = if (selected.value) onConfirm else onSendCode
        )

        if (selected.value) {
            Text(
                string.resendCode(),
                Modifier
                    .fillMaxWidth()
                    .clickable { onSendCode() }
                    .padding(4.dp),
                textAlign = TextAlign.Center,
                style = AppTextStyles.body.copy(color = ColorPalette.link)
            )
        }

        Text(
            string.back(),
            Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(8.dp),
            textAlign = TextAlign.Center,
            style = AppTextStyles.small.copy(color = ColorPalette.textSecondary)
        )
    }
}

/**
 * Segmented row with one chip for each AppLanguage entry. The current language gets a textPrimary
 * fill with black text, and tapping a chip calls vm.setLanguage. The chips are made in a loop over
 * a fixed list, so each remember keeps its position and is keyed on vm and the chip's language.
 */
@Composable
fun OptionRow(
    vm: MainViewModel,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(ColorPalette.surface)
            .padding(3.dp)
    ) {
        for (language in AppLanguage.entries) {
            val selected = vm.getLanguage() == language
            val onClick = remember(vm, language) {
                { vm.setLanguage(language) }
            }
            Box(
                Modifier
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) ColorPalette.textPrimary else Color.Transparent)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 7.dp)
            ) {
                Text(
                    language.code.uppercase(Locale.ROOT),
                    style = AppTextStyles.label.copy(color = if (selected) Color.Black else ColorPalette.textSecondary)
                )
            }
        }
    }
}

@Composable
fun ProfileForm(vm: MainViewModel) {
    val string = LocalStrings.current
    val loginFailed = remember { mutableStateOf(false) }
    val showResult = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // serverUrl is read from prefs only on the first composition. After that the field keeps the
    // user's edits.
    val serverUrl = remember { mutableStateOf(vm.prefs.serverUrl) }
    val loading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    val onSubmit = remember(vm, scope) {
        { submitProfile(vm, scope, loading, email, password, serverUrl, loginFailed) }
    }
    // page starts at 0 and is handed to ProfileFormContent as a holder so the content can move
    // between pages.
    val page = remember { mutableStateOf(0) }

    // Reading profileResult.value here recomposes the form when the result changes. The
    // LaunchedEffect keyed on it then runs handleProfileResult once for each new result, with the
    // showResult holder.
    val result = vm.profileResult.value
    LaunchedEffect(result) {
        handleProfileResult(result, showResult)
    }

    Box(Modifier.fillMaxSize()) {
        // Unlike the other screens, this background is drawn with animated set to false.
        SceneBackground(BackgroundScene.Space, Modifier.matchParentSize(), animated = false)
        BoxWithConstraints(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()
        ) {
            ProfileFormContent(
                vm,
                string,
                page,
                result,
                showResult,
                email,
                onSubmit,
                loginFailed,
                password,
                scope,
                loading,
                serverUrl
            )
        }
    }
}

/**
 * Server settings screen. The URL field starts with the saved prefs value, Save passes the current
 * text to vm.setServer, and the language row is pinned to the top-right corner.
 */
@Composable
fun SettingsScreen(vm: MainViewModel) {
    val string = LocalStrings.current
    val serverUrl = remember { mutableStateOf(vm.prefs.serverUrl) }

    Box(Modifier.fillMaxSize()) {
        SceneBackground(BackgroundScene.Settings, Modifier.matchParentSize())

        // The column is centred, and widthIn keeps it at most 420dp wide on large screens.
        // imePadding lifts it above the keyboard.
        Column(
            Modifier
                .align(Alignment.Center)
                .padding(24.dp)
                .widthIn(max = 420.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppIcon("storm", 64.dp)
            Text(
                string.serverDescription(),
                textAlign = TextAlign.Center,
                style = AppTextStyles.small.copy(color = ColorPalette.textSecondary)
            )
            InfoText(string.serverHint())
            TextInputField(
                value = serverUrl.value,
                onValueChange = { serverUrl.value = it },
                keyboardType = KeyboardType.Uri
            )
            // Keyed only on vm, but the lambda reads serverUrl.value when it is clicked, so it
            // saves the latest typed text.
            val onSave = remember(vm) {
                { vm.setServer(serverUrl.value) }
            }
            ActionButton(string.save(), Modifier.fillMaxWidth(), onClick = onSave)
        }

        OptionRow(vm, Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp))
    }
}

/**
 * Password change screen. It holds the password text and a loading flag, and its submit lambda
 * passes both, with the scope and vm, to changePassword.
 */
@Composable
fun PasswordSection(vm: MainViewModel) {
    val string = LocalStrings.current
    val scope = rememberCoroutineScope()
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }

    val onSubmit = remember(vm, scope) {
        { changePassword(scope, loading, password, vm) }
    }

    Box(Modifier.fillMaxSize()) {
        SceneBackground(BackgroundScene.Space, Modifier.matchParentSize())
        BoxWithConstraints(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()
        ) {
            PasswordSectionContent(string, onSubmit, vm, password)
        }
    }
}

/**
 * Keeps digits and spaces in their order, drops everything else, and returns at most the first
 * seven characters. Spaces count toward the limit. For example, "12-34 56x" becomes "1234 56",
 * which is seven characters.
 */
@Throws(IOException::class)
fun extractDigits(raw: String): String {
    val digitsOnly = raw.filter { it.isDigit() || it == ' ' }
    return digitsOnly.take(7)
}

/**
 * Counts digit characters anywhere in the input and ignores all others. "123 456" gives true,
 * while "1234567" and "" give false.
 */
fun isSixDigitCode(input: String): Boolean {
    val digits = input.count { it.isDigit() }
    return digits == 6
}
