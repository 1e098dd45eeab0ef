package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.ApiException
import app.icons.AppIcon
import app.main.MainViewModel
import app.main.resetPassword
import com.sybenix.app.data.StateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The parts of the sign-in, server, e-mail and username screens in AccountScreens.kt.

/** The sign-in / sign-up form: the account card, the server's error, the language switch. */
@Composable
fun ProfileFormContent(
    vm: MainViewModel,
    string: AppStrings,
    page: MutableState<Int>,
    result: Pair<String?, String?>?,
    showResult: MutableState<Boolean>,
    email: MutableState<String>,
    onSubmit: () -> Unit,
    signUpMode: MutableState<Boolean>,
    password: MutableState<String>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    serverUrl: MutableState<String>,
) {
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val card = accountCardContent(result, vm, showResult, email, string, onSubmit, signUpMode, password, scope, errorMessage, serverUrl)
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .align(Alignment.Center)
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
                .widthIn(max = 420.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Seven taps on the title toggle dev mode (NavigateLambda counts them in page); the
            // count is read here, so the seventh tap shows or hides the server field at once.
            val devTaps = remember(vm) { NavigateLambda(vm, page, 1) }
            page.value
            HeadlineText(if (signUpMode.value) string.createAccount else string.signIn, ColorPalette.textPrimary, 28.sp, Modifier.clickable { devTaps.invoke() })
            SurfaceCard { card() }
            // The failed attempt's text: the provider's, or the server's answer to the form.
            val error = errorMessage.value ?: vm.message.value?.takeIf { it.second }?.first
            if (error != null) {
                Text(error, Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = AppTextStyles.small.copy(color = ColorPalette.negative))
            }
        }
        OptionRow(vm, Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp))
    }
}

/** Signs in or, in sign-up mode, creates the account; an empty name or password is not sent. */
fun submitProfile(
    vm: MainViewModel,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    serverUrl: MutableState<String>,
    signUpMode: MutableState<Boolean>,
) {
    val login = email.value.trim()
    if (login.isEmpty() || password.value.isEmpty()) {
        vm.showMessage(vm.getStrings().fieldsRequired(), true)
        return
    }
    if (loading.value) return
    loading.value = true
    vm.message.value = null
    scope.launch {
        if (vm.showsServerField() && serverUrl.value.trim() != vm.prefs.serverUrl) vm.setServer(serverUrl.value.trim())
        vm.login(login, password.value, signUpMode.value)
        loading.value = false
    }
}

/** A password-reset request (address, code) opens the reset panel. */
fun handleProfileResult(result: Pair<String?, String?>?, showResult: MutableState<Boolean>) {
    if (result != null) showResult.value = true
}

/** Password reset: a code is mailed to the account, then the code and a new password sign in. */
@Composable
fun PasswordResetPanel(store: MainViewModel, resetEmail: String, resetCode: String?, onClose: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val login = remember { mutableStateOf(resetEmail) }
    val code = remember { mutableStateOf(resetCode ?: "") }
    val newPassword = remember { mutableStateOf("") }
    // A code that came with the request needs no second mail.
    val codeSent = remember { mutableStateOf(resetCode != null) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(strings.resetPasswordTitle(), style = AppTextStyles.heading)
        TextInputField(login.value, { login.value = it }, placeholder = strings.emailHintSignIn, keyboardType = KeyboardType.Email)
        if (codeSent.value) {
            TextInputField(code.value, { code.value = extractDigits(it) }, placeholder = strings.codeLabel(), keyboardType = KeyboardType.Number)
            TextInputField(newPassword.value, { newPassword.value = it }, placeholder = strings.newPassword(), isPassword = true, imeAction = ImeAction.Go)
            ActionButton(strings.resetPasswordAction(), Modifier.fillMaxWidth(), onClick = {
                scope.launch {
                    try {
                        store.startSession(store.resetPassword(login.value.trim(), code.value.filter { it.isDigit() }, newPassword.value))
                        onClose()
                    } catch (e: ApiException) {
                        store.handleError(e)
                    }
                }
            })
        }
        ActionButton(if (codeSent.value) strings.resendCode() else strings.sendCode(), Modifier.fillMaxWidth(),
            if (codeSent.value) ButtonVariant.Ghost else ButtonVariant.Primary, onClick = {
                scope.launch { if (store.requestEmailCode(login.value.trim()) != null) codeSent.value = true }
            })
        Text(
            strings.back(),
            Modifier.fillMaxWidth().clickable { onClose() }.padding(8.dp),
            textAlign = TextAlign.Center,
            style = AppTextStyles.small.copy(color = ColorPalette.textSecondary)
        )
    }
}

/** A tappable icon of the app's set. */
@Composable
fun PxIconButton(name: String, alpha: Float = 0.8f, onClick: () -> Unit) {
    Box(Modifier.clickable(onClick = onClick).padding(10.dp)) {
        AppIcon(name, 22.dp, alpha = alpha)
    }
}

/** A screen's title row, with a back button when the screen around offers one. */
@Composable
fun ScreenHeader(title: String) {
    val onBack = appBarStateLocal.current.onBack
    Row(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) PxIconButton("ui_back", onClick = onBack)
        Text(title, Modifier.padding(start = 8.dp), style = AppTextStyles.title)
    }
}

// ---- e-mail confirmation ----

/** Mails a confirmation code to [email]; a failure allows sending again. */
suspend fun SendEmailCoroutine(
    vm: MainViewModel,
    email: String,
    confirmationCode: MutableState<String>,
    awaitingApiResponse: MutableState<Boolean>,
    sentEmail: MutableState<Boolean>,
    emailSent: MutableState<Boolean>,
) {
    awaitingApiResponse.value = true
    try {
        vm.api.request("POST", "/settings/email", buildJsonObject { put("email", email) })
        vm.emailAddress.value = email
        confirmationCode.value = ""
        sentEmail.value = true
    } catch (e: ApiException) {
        emailSent.value = false
        vm.handleError(e)
    }
    awaitingApiResponse.value = false
}

/** Sends the six-digit code; the confirmed account's state is applied and the confirmation page closes. */
fun confirmEmailCode(
    scope: CoroutineScope,
    awaitingApiResponse: MutableState<Boolean>,
    confirmationCode: MutableState<String>,
    vm: MainViewModel,
    showConfirmationDate: Boolean,
    appBarState: ScreenActions,
) {
    if (awaitingApiResponse.value || !isSixDigitCode(confirmationCode.value)) return
    awaitingApiResponse.value = true
    scope.launch {
        try {
            val text = vm.api.request("POST", "/settings/email/confirm", buildJsonObject { put("code", confirmationCode.value.filter { it.isDigit() }) })
            vm.applyState(vm.api.json.decodeFromString(StateResponse.serializer(), text).state)
            if (showConfirmationDate) appBarState.onBack?.invoke()
        } catch (e: ApiException) {
            vm.handleError(e)
        }
        awaitingApiResponse.value = false
    }
}

/** The code form: sends the first code by itself, then the code field, confirm, and resend after the countdown. */
@Composable
fun EmailConfirmationContent(
    string: AppStrings,
    emailSent: Boolean,
    email: String,
    scope: CoroutineScope,
    vm: MainViewModel,
    onConfirm: () -> Unit,
    showConfirmationDate: Boolean,
    sentEmail: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    awaitingApiResponse: MutableState<Boolean>,
    countDown: MutableState<Int>,
    confirmationCode: MutableState<String>,
) {
    // Set when a code went to this address already, so the first send is skipped.
    val sending = remember { mutableStateOf(emailSent) }
    val send = { sendEmailOnce(scope, sending, vm, confirmationCode, awaitingApiResponse, sentEmail, email) }
    LaunchedEffect(Unit) { send() }
    // Each sent mail starts the wait before the next.
    LaunchedEffect(sentEmail.value) { if (sentEmail.value) countDown.value = 60 }
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!showConfirmationDate) HeadlineText(string.emailConfirmationTitle(), ColorPalette.textPrimary, 24.sp)
        InfoText(string.codeSentTo(email))
        TextInputField(
            confirmationCode.value,
            { confirmationCode.value = extractDigits(it) },
            placeholder = string.codeLabel(),
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Go,
            onImeAction = onConfirm
        )
        if (errorMessage.value.isNotEmpty()) {
            Text(errorMessage.value, style = AppTextStyles.small.copy(color = ColorPalette.negative))
        }
        ActionButton(string.confirm(), Modifier.fillMaxWidth(), onClick = onConfirm)
        if (countDown.value > 0) {
            InfoText(string.resendIn(countDown.value))
        } else {
            Text(
                string.resendCode(),
                Modifier.fillMaxWidth().clickable {
                    sending.value = false
                    sentEmail.value = false
                    send()
                }.padding(4.dp),
                textAlign = TextAlign.Center,
                style = AppTextStyles.body.copy(color = ColorPalette.link)
            )
        }
    }
}

/** Step 1 of changing the address: a code is mailed to the new [email]. */
fun requestEmailChange(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    email: MutableState<String>,
    vm: MainViewModel,
    selected: MutableState<Boolean>,
) {
    if (loading.value) return
    loading.value = true
    scope.launch {
        try {
            vm.api.request("POST", "/settings/email", buildJsonObject { put("email", email.value.trim()) })
            vm.emailAddress.value = email.value.trim()
            selected.value = true
        } catch (e: ApiException) {
            vm.handleError(e)
        }
        loading.value = false
    }
}

/** Step 2: the code (and the password) confirm the new address; the answer's state is applied. */
fun confirmEmailChange(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    code: MutableState<String>,
    password: MutableState<String>,
    vm: MainViewModel,
    email: MutableState<String>,
) {
    if (loading.value) return
    loading.value = true
    scope.launch {
        try {
            val text = vm.api.request("POST", "/settings/email/confirm", buildJsonObject {
                put("code", code.value.filter { it.isDigit() })
                put("password", password.value)
            })
            vm.applyState(vm.api.json.decodeFromString(StateResponse.serializer(), text).state)
            vm.emailAddress.value = email.value.trim()
        } catch (e: ApiException) {
            vm.handleError(e)
        }
        loading.value = false
    }
}

// ---- the username an account without one (after Google sign-in) chooses ----

/** The username form. */
@Composable
fun PasswordSectionContent(string: AppStrings, onSubmit: () -> Unit, vm: MainViewModel, password: MutableState<String>) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeadlineText(string.chooseUsername(), ColorPalette.textPrimary, 24.sp)
        TextInputField(password.value, { password.value = it }, placeholder = string.usernameHint(), imeAction = ImeAction.Go, onImeAction = onSubmit)
        val error = vm.message.value?.takeIf { it.second }?.first
        if (error != null) Text(error, style = AppTextStyles.small.copy(color = ColorPalette.negative))
        ActionButton(string.save(), Modifier.fillMaxWidth(), onClick = onSubmit)
    }
}

/** Saves the chosen username; a name the server refuses shows its error. */
fun changePassword(scope: CoroutineScope, loading: MutableState<Boolean>, password: MutableState<String>, vm: MainViewModel) {
    val name = password.value.trim()
    if (name.isEmpty() || loading.value) return
    loading.value = true
    scope.launch {
        vm.checkUsername(name)
        loading.value = false
    }
}
