package app.main

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.call.ApiClient
import app.call.ApiException
import app.call.CallManager
import app.call.AppPreferences
import app.call.OfflineCache
import app.call.RawBodyRequest
import app.ui2.AppLanguage
import app.ui2.AppStrings
import app.ui2.extensionUrlResolver
import app.ui2.stringsFor
import com.sybenix.app.data.AppState
import com.sybenix.app.data.BulkResult
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.CatalogResponse
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ChallengeResponse
import com.sybenix.app.data.Event
import com.sybenix.app.data.InstalledExtension
import com.sybenix.app.data.LinkPreview
import com.sybenix.app.data.LinkPreviewResponse
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.MediaResponse
import com.sybenix.app.data.Meta
import com.sybenix.app.data.PendingOp
import com.sybenix.app.data.StateResponse
import com.sybenix.app.data.VehicleInfo
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.HighlightsResponse
import com.sybenix.app.data.StoriesResponse
import com.sybenix.app.data.Story
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.StoryRowsResponse
import com.sybenix.app.data.StoryViewersResponse
import app.call.MessageSender
import app.call.E2EManager
import app.ui2.MentionSearchRequest
import app.ui2.UpdateConversationFlag
import app.ui2.setConversationE2e
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationsResponse
import com.sybenix.app.data.MemberKey
import com.sybenix.app.data.MessageResponse
import com.sybenix.app.data.MessagesResponse
import com.sybenix.app.data.UsersResponse
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URLEncoder
import java.net.URLConnection
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/** Where the session stands; the ordinal order is read by [activateSession]. */
enum class SessionState { Loading, Offline, Login, Main }

/** The app's session: server client, cached answers, state, outbox and what the screens show. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val store = application.getSharedPreferences("momentum", Context.MODE_PRIVATE)
    val prefs = AppPreferences(application)
    /** The language the screens are shown in; kept as state so that a switch shows at once. */
    private val language = mutableStateOf(prefs.language)


    var api: ApiClient = newClient()
        private set
    val cache = OfflineCache(application, api.json)

    var screen by mutableStateOf(SessionState.Loading)
    val meta = mutableStateOf<Meta?>(null)
    val blockingUpdate = mutableStateOf(false)
    val state = mutableStateOf<AppState?>(null)
    val openTarget = mutableStateOf(0)
    val popMessage = mutableStateOf<PopMessage?>(null)
    @JvmField val verification = mutableStateOf<String?>(null)
    val message = mutableStateOf<Pair<String, Boolean>?>(null)
    private val online = mutableStateOf(true)

    /** Writes made while offline, sent again by [flushOutbox]. */
    val pendingOps: MutableList<PendingOp> = loadOutbox()
    var triggerSeq = 0
    var syncJob: Job? = null
    private var localId = 0

    init {
        // Calls follow the stored session from the start: a cold start from a call notification
        // opens the call before loadMeta has the state (MainActivity needs CallManager.apiClient).
        readStoredState()?.user?.id?.let { CallManager.init(application, api, it) }
        viewModelScope.launch { loadMeta() }
    }

    private fun newClient() = ApiClient(prefs.serverUrl, prefs.token, prefs.language).also {
        it.onUpgradeRequired = { blockingUpdate.value = true }
    }

    fun getState(): AppState? = state.value

    fun getMeta(): Meta? = meta.value

    fun isOnline(): Boolean = online.value

    fun setOnline(value: Boolean) { online.value = value }

    fun isSignedIn(): Boolean = api.token != null

    /** Asks the server for its meta to learn whether it can be reached again. */
    suspend fun checkOnline(): Boolean {
        val reached = try { api.request("GET", "/meta", null); true } catch (e: ApiException) { e.statusCode != 0 }
        setOnline(reached)
        return reached
    }

    /** Counts the messages shown, so that the same text shown again is a new toast. */
    val messageCount = androidx.compose.runtime.mutableLongStateOf(0L)
    fun showMessage(text: String, isError: Boolean) { message.value = text to isError; messageCount.longValue++ }

    fun handleError(e: Throwable) {
        if (e is ApiException && e.statusCode == 0) setOnline(false)
        showMessage(e.message ?: e.toString(), true)
    }

    /** Sends a write; true when the server accepted it. A failure is shown unless [silent]. */
    suspend fun request(method: String, path: String, body: JsonElement? = null, silent: Boolean = false): Boolean =
        try {
            api.request(method, path, body)
            setOnline(true)
            true
        } catch (e: ApiException) {
            if (e.statusCode == 0) setOnline(false)
            if (!silent) handleError(e)
            false
        }

    /** A write on many rules at once; the answer's state is applied. Null when it failed. */
    suspend fun sendBulk(path: String, body: JsonObject): BulkResult? =
        try {
            val result = api.json.decodeFromString(BulkResult.serializer(), api.request("POST", path, body))
            applyState(result.state)
            result
        } catch (e: ApiException) {
            handleError(e)
            null
        }

    fun putCache(key: String, body: String) = cache.put(key, body)

    fun getCache(key: String): String? = cache.get(key)

    fun getStrings(): AppStrings = stringsFor(if (prefs.language == "de") AppLanguage.DE else AppLanguage.EN)

    /** A gain was cut at the daily limit: says how much of it counted. */
    fun notifyDailyLimit(amount: Double) = showMessage("${getStrings().limitNoticeText()} (+${ValueFormatter.formatInteger(amount)})", false)

    /** Signs in, or signs up with [register]; the token starts the session. */
    suspend fun login(login: String, password: String, register: Boolean) {
        val body = buildJsonObject {
            put(if (register) "username" else "login", login)
            put("password", password)
            put("language", prefs.language)
        }
        try {
            startSession(AuthRequest(this, register, body).send())
        } catch (e: ApiException) {
            handleError(e)
        }
    }

    /** Signed in with [token]: kept in the preferences and used from now on. */
    fun startSession(token: String) {
        store.edit().putString("token", token).apply()
        api = newClient()
        startSession()
    }

    fun startSession() {
        viewModelScope.launch { loadMeta() }
    }

    fun logout() {
        store.edit().remove("token").apply()
        api = newClient()
        cache.clear()
        pendingOps.clear()
        state.value = null
        message.value = null
        screen = SessionState.Login
    }

    fun setServer(url: String) {
        store.edit().putString("server", url).apply()
        api = newClient()
    }

    /** Dev mode on or off; only in dev mode is the stored `server` used. */
    fun toggleDev() {
        store.edit().putBoolean("dev", !store.getBoolean("dev", false)).apply()
        api = newClient()
    }

    fun setLanguage(code: String) {
        store.edit().putString("language", code).apply()
        language.value = code
        api.locale = code
    }

    fun readStoredState(): AppState? = cache.get("state")?.let {
        runCatching { api.json.decodeFromString(AppState.serializer(), it) }.getOrNull()
    }

    fun setState(next: AppState) = applyState(next)

    fun removeEvent(event: Event) {
        val current = state.value ?: return
        applyState(current.copy(events = current.events.filter { it.id != event.id }))
    }

    fun applyState(next: AppState) {
        state.value = next
        cache.put("state", api.json.encodeToString(AppState.serializer(), next))
        // Calls follow the session: its client and the signed-in user's id.
        next.user.id?.let {
            CallManager.init(getApplication(), api, it)
            // End-to-end keys of this account: loaded, restored or made.
            viewModelScope.launch { loadLocalData(it) }
        }
    }

    /** Loads the state from the server after the outbox is sent; false when either failed. */
    suspend fun flushOutbox(): Boolean {
        syncPendingOps()
        if (pendingOps.isNotEmpty()) return false
        return try {
            val text = api.request("GET", "/state", null)
            applyState(resetDailyLimit(api.json.decodeFromString(StateResponse.serializer(), text).state))
            setOnline(true)
            true
        } catch (e: ApiException) {
            if (e.statusCode == 0) setOnline(false) else handleError(e)
            false
        }
    }

    /** Sends the queued writes in order; stops at the first that can't reach the server. */
    suspend fun syncPendingOps() {
        while (pendingOps.isNotEmpty()) {
            val op = pendingOps.first()
            try {
                api.request(op.method, op.path, op.body)
            } catch (e: ApiException) {
                if (e.statusCode == 0) { setOnline(false); return }
            }
            pendingOps.removeAt(0)
            persistOutbox()
        }
    }

    fun persistOutbox() =
        cache.put("outbox", api.json.encodeToString(ListSerializer(PendingOp.serializer()), pendingOps))

    private fun loadOutbox(): MutableList<PendingOp> = cache.get("outbox")?.let {
        runCatching { api.json.decodeFromString(ListSerializer(PendingOp.serializer()), it) }.getOrNull()
    }.orEmpty().toMutableList()

    /** Local ids of events not yet known to the server are negative. */
    fun nextLocalId(): Int = --localId

    /** True while the sync runs (the activity is in front): the chats poll the server only then. */
    val outboxReady = mutableStateOf(false)

    /** Sync runs only while the activity is in front: the state is refreshed every 30 s. */
    fun setSyncEnabled(enabled: Boolean) {
        outboxReady.value = enabled
        syncJob?.cancel()
        syncJob = if (!enabled) null else viewModelScope.launch {
            while (isActive) {
                delay(30_000)
                refreshMainState()
            }
        }
    }

    fun onCallOpened(callId: Int) { openTarget.value = 0 }

    // ---- profiles, follows, blocks, notifications, challenges ----

    /** The offline read of a cached answer: marks the session [online] (false: the server could not be reached) and returns the body cached under [prefix] + [path]. */
    fun lookupCachedKey(online: Boolean, prefix: String, path: String): String? {
        setOnline(online)
        return cache.get(prefix + path)
    }

    /** Set when an action needs an account; the screens show the sign-in prompt. */
    val loginRequired = mutableStateOf(false)

    fun showLoginRequired(show: Boolean) { loginRequired.value = show }

    fun appContext(): Context = getApplication()

    private var syncSoon: Job? = null

    /** A change on the server touches the state: it is read again shortly (several calls make one read). */
    fun scheduleSync() {
        syncSoon?.cancel()
        syncSoon = viewModelScope.launch {
            delay(300)
            refreshMainState()
        }
    }

    suspend fun joinChallenge(id: Int): Challenge? = challengeAction("POST", "/challenges/$id/join", null)

    suspend fun leaveChallenge(id: Int): Challenge? = challengeAction("POST", "/challenges/$id/leave", null)

    suspend fun cancelChallenge(id: Int): Challenge? = challengeAction("POST", "/challenges/$id/cancel", null)

    suspend fun setChallengeReminders(id: Int, on: Boolean): Challenge? =
        challengeAction("PUT", "/challenges/$id/reminders", buildJsonObject { put("on", on) })

    /** A change to a challenge; its rules come and go with it, so the state is synced. Null when it failed. */
    private suspend fun challengeAction(method: String, path: String, body: JsonElement?): Challenge? =
        try {
            val text = api.request(method, path, body)
            setOnline(true)
            scheduleSync()
            api.json.decodeFromString(ChallengeResponse.serializer(), text).challenge
        } catch (e: ApiException) {
            handleError(e)
            null
        }

    // ---- feed, posts and the composer ----

    /** A server path (`/api/...`) as a full URL on the current server; full URLs stay as they are. */
    fun resolveUrl(url: String?): String? = when {
        url.isNullOrBlank() -> null
        url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:") || url.startsWith("content:") -> url
        else -> api.baseUrl.trimEnd('/') + (if (url.startsWith("/")) url else "/$url")
    }

    /** Bumped when the user published a post, so that lists of the user's posts load again. */
    val postCount = mutableStateOf(0)

    /** A post or story triggered rules: the state with their events is loaded again. */
    fun reloadTriggers() {
        viewModelScope.launch { refreshMainState() }
    }

    /** Uploads a picked image or video for a post or story; [onUpdate] gets the share sent so far. Null when it failed. */
    suspend fun loadMediaItem(uri: Uri, onUpdate: ((Float) -> Unit)? = null): MediaItem? = uploadFile(uri, null, "", onUpdate)

    /** Uploads a sound: the part of [uri] from [start] seconds, [length] seconds long (0: to the end). */
    suspend fun loadMediaClip(uri: Uri, start: Double = 0.0, length: Double = 0.0): MediaItem? =
        uploadFile(uri, "audio", String.format(Locale.US, "&start=%.1f&duration=%.1f", start, length), null)

    private suspend fun uploadFile(uri: Uri, kind: String?, query: String, onUpdate: ((Float) -> Unit)?): MediaItem? {
        val (mime, bytes) = readPicked(uri, "application/octet-stream")
        return postMedia(bytes, mime, "/media?kind=" + (kind ?: mime.substringBefore('/')) + query, onUpdate)
    }

    /** The picked file's type (from the resolver, else its name, else [fallback]) and its bytes. */
    private suspend fun readPicked(uri: Uri, fallback: String): Pair<String, ByteArray> {
        val resolver = getApplication<Application>().contentResolver
        val mime = resolver.getType(uri) ?: URLConnection.guessContentTypeFromName(uri.lastPathSegment) ?: fallback
        return mime to withContext(Dispatchers.IO) { resolver.openInputStream(uri)!!.use { it.readBytes() } }
    }

    /** The raw upload of [bytes] to [path]; the media item, or null when it failed. */
    private suspend fun postMedia(bytes: ByteArray, mime: String, path: String, onUpdate: ((Float) -> Unit)?): MediaItem? = try {
        val text = withContext(Dispatchers.IO) { RawBodyRequest(mime, api, path, onUpdate, bytes).send() }
        setOnline(true)
        api.json.decodeFromString(MediaResponse.serializer(), text).media
    } catch (e: ApiException) {
        handleError(e)
        null
    }

    // ---- Conversations and chat ----

    /** Tells the user that there is no connection (the write was not sent). */
    fun notifyOffline(isError: Boolean) = showMessage(getStrings().offlineMessage(), isError)

    /** The server's preview of a web address (title, text, thumbnail); null when it has none or can't be reached. */
    suspend fun fetchLinkPreview(url: String): LinkPreview? = try {
        val body = api.request("GET", "/link-preview?url=" + URLEncoder.encode(url, "UTF-8"), null)
        api.json.decodeFromString(LinkPreviewResponse.serializer(), body).preview?.takeIf { it.url == url }
    } catch (e: ApiException) {
        if (e.statusCode == 0) setOnline(false)
        null
    }

    // ---- Extensions ----

    /** Reads the state again, so that the installed extensions (and their tabs) are the server's. */
    suspend fun reloadExtensions() = refreshMainState()

    /**
     * Loads one catalog page starting at [offset]; falls back to the cached response when the
     * request failed without a status code.
     */
    suspend fun loadExtensionPage(
        extensions: MutableState<List<CatalogExtension>?>,
        hasMore: MutableState<Boolean>,
        offset: Int,
    ) {
        val pathAndQuery = "/extensions?offset=$offset&limit=50"
        var response: CatalogResponse? = null
        try {
            val json = api.request("GET", pathAndQuery, null)
            // The cache key includes offset and limit, so each page is cached separately. The raw text
            // is stored before decoding.
            putCache("get:$pathAndQuery", json)
            setOnline(true)
            response = api.json.decodeFromString(CatalogResponse.serializer(), json)
        } catch (error: ApiException) {
            // Status 0 means no response was received, so the cached page is used. Other errors leave
            // the list untouched.
            if (error.statusCode != 0) {
                handleError(error)
            } else {
                val cached = lookupCachedKey(false, "get:", pathAndQuery)
                if (cached != null) {
                    // Cached JSON that fails to decode is ignored.
                    response = runCatching { api.json.decodeFromString(CatalogResponse.serializer(), cached) }.getOrNull()
                }
            }
        }
        val result = response
        if (result != null) {
            val page = result.extensions
            // Offset 0 replaces the list and later offsets append to it.
            extensions.value = if (offset > 0) (extensions.value ?: emptyList()) + page else page
            // Only a full page of 50 implies more may follow.
            hasMore.value = page.size >= 50
        }
    }

    /** The page of an installed extension, ready for its WebView; null when it can't be had. */
    suspend fun prepareExtensionPage(context: Context, extension: InstalledExtension): String? {
        val page = mutableStateOf<String?>(null)
        extensionUrlResolver(context, this, extension, page, mutableStateOf(false))
        return page.value
    }

    // ---- settings and account ----

    /** The language the app shows, from the preferences. */
    fun getLanguage(): AppLanguage = if (language.value == "de") AppLanguage.DE else AppLanguage.EN

    fun setLanguage(language: AppLanguage) = setLanguage(language.code)

    /** Sets the account's username (a name the server knows already is refused); true when it was taken on. */
    suspend fun checkUsername(name: String): Boolean = try {
        val text = api.request("PUT", "/settings", buildJsonObject { put("username", name) })
        setOnline(true)
        applyState(api.json.decodeFromString(StateResponse.serializer(), text).state)
        true
    } catch (e: ApiException) {
        handleError(e)
        false
    }

    /** Asks for a password reset code mailed to the account [login]; the seconds until it can be sent again, null when it failed. */
    suspend fun requestEmailCode(login: String): Int? = try {
        val text = api.request("POST", "/auth/password/code", buildJsonObject { put("login", login) })
        setOnline(true)
        api.json.parseToJsonElement(text).jsonObject["resend_in"]?.jsonPrimitive?.intOrNull ?: 60
    } catch (e: ApiException) {
        handleError(e)
        null
    }

    /** Uploads a JPEG as the account's avatar; the answer's state is applied. */
    suspend fun uploadAvatar(bytes: ByteArray): Boolean = try {
        val text = withContext(Dispatchers.IO) { RawBodyRequest("image/jpeg", api, "/settings/avatar", null, bytes).send() }
        setOnline(true)
        api.json.parseToJsonElement(text).jsonObject["state"]?.let { applyState(api.json.decodeFromJsonElement(AppState.serializer(), it)) }
        true
    } catch (e: ApiException) {
        handleError(e)
        false
    }

    /** Uploads [bytes] of type [mime] as a media item (raw upload to /media); null when it failed. */
    suspend fun uploadMedia(bytes: ByteArray, mime: String): MediaItem? =
        postMedia(bytes, mime, "/media?kind=" + mime.substringBefore('/'), null)

    // ---- stories and highlights ----

    /** A GET whose answer is cached under "get:<path>"; unreachable, the cached copy is decoded instead. */
    private suspend fun <T> getCachedJson(path: String, serializer: KSerializer<T>): T? {
        val body = try {
            api.request("GET", path, null).also { putCache("get:$path", it); setOnline(true) }
        } catch (e: ApiException) {
            if (e.statusCode != 0) { handleError(e); return null }
            lookupCachedKey(false, "get:", path) ?: return null
        }
        return runCatching { api.json.decodeFromString(serializer, body) }.getOrNull()
    }

    /** A write; false offline or on an error (reported). */
    private suspend fun storyWrite(method: String, path: String, body: JsonElement?): Boolean {
        if (!isOnline()) { notifyOffline(true); return false }
        return request(method, path, body)
    }

    /** The stories tray: one row per followed user (and the own) with stories. */
    suspend fun loadStoryFeed(): List<StoryRow> = getCachedJson("/stories", StoryRowsResponse.serializer())?.rows ?: emptyList()

    /** The own stories, newest first, including expired ones (to choose from for a highlight). */
    suspend fun loadMyStories(): List<Story>? = getCachedJson("/stories/archive?limit=60", StoriesResponse.serializer())?.stories

    /** Who has seen an own story, a page of 50 from [cursor]. */
    suspend fun loadStoryViewers(storyId: Int, cursor: Int): List<UserCard>? =
        getCachedJson("/stories/$storyId/viewers?offset=$cursor&limit=50", StoryViewersResponse.serializer())?.viewers?.map { it.user }

    suspend fun deleteStory(storyId: Int): Boolean = storyWrite("DELETE", "/stories/$storyId", null)

    /** A reply to a story: it lands in the direct conversation with its author. */
    suspend fun sendStoryReply(storyId: Int, user: UserCard, text: String): Boolean =
        storyWrite("POST", "/stories/$storyId/reply", buildJsonObject { put("text", text) })

    suspend fun loadHighlights(username: String): List<Highlight> =
        getCachedJson("/users/$username/highlights", HighlightsResponse.serializer())?.highlights ?: emptyList()

    suspend fun loadMyHighlights(): List<Highlight> = state.value?.user?.username?.let { loadHighlights(it) } ?: emptyList()

    suspend fun createHighlight(title: String, storyIds: List<Int>): Boolean = storyWrite("POST", "/highlights", buildJsonObject {
        put("title", title)
        put("story_ids", JsonArray(storyIds.map { JsonPrimitive(it) }))
    })

    suspend fun addStoryToHighlight(highlight: Highlight, storyId: Int): Boolean = storyWrite("PUT", "/highlights/${highlight.id}",
        buildJsonObject { put("add", JsonArray(listOf(JsonPrimitive(storyId)))) })

    suspend fun removeFromHighlight(highlight: Highlight, storyId: Int): Boolean = storyWrite("PUT", "/highlights/${highlight.id}",
        buildJsonObject { put("remove", JsonArray(listOf(JsonPrimitive(storyId)))) })

    // ---- rules and decays ----

    /** The pending save of a moved rule's order; a newer move cancels it, so only the latest order is sent. */
    var ruleOrderJob: Job? = null

    /** A write on one's own rule whose answer is the state; applied, false (with the error shown) when it failed. */
    private suspend fun ruleWrite(method: String, path: String, body: JsonObject? = null): Boolean = try {
        setState(api.json.decodeFromString(StateResponse.serializer(), api.request(method, path, body)).state); true
    } catch (e: ApiException) { handleError(e); false }

    /** Strict mode of one's own rule ("strict"). */
    suspend fun setStrict(rule: com.sybenix.app.data.Rule, on: Boolean) =
        ruleWrite("PUT", "/rules/${rule.id}", buildJsonObject { put("strict", on) })

    /** Whether the rule's idle rule runs ("idle_enabled"). */
    suspend fun setIdleEnabled(rule: com.sybenix.app.data.Rule, on: Boolean) =
        ruleWrite("PUT", "/rules/${rule.id}", buildJsonObject { put("idle_enabled", on) })

    /** Subscribes to another's rule (a copy of it joins one's rules); the toast text, or null when it failed. */
    suspend fun subscribe(detail: com.sybenix.app.data.RuleDetail, strings: app.ui2.AppStrings): String? =
        if (ruleWrite("POST", "/rules/${detail.id}/subscribe")) strings.ruleSubscribed else null

    /** Removes one's own copy of the rule; no toast (null). */
    suspend fun removeRule(detail: com.sybenix.app.data.RuleDetail): String? {
        detail.ruleId?.let { ruleWrite("DELETE", "/rules/$it") }
        return null
    }

    /** Leaves the group the rule belongs to and reloads the state. */
    suspend fun leaveGroup(detail: com.sybenix.app.data.RuleDetail) {
        if (request("DELETE", "/conversations/${detail.groupId}/members/me")) refreshMainState()
    }

    // ---- the shell ----

    /** A password-reset request (address, code) the sign-in screen opens its reset panel for. */
    val profileResult = mutableStateOf<Pair<String?, String?>?>(null)

    /** The address the last confirmation code was sent to. */
    val emailAddress = mutableStateOf<String?>(null)

    /** The tab that [openTarget] asks for, once: a chat opens the chats tab, the activity view the feed; null when nothing was asked. */
    fun consumeTabRequest(): String? = when {
        openTarget.value > 0 -> { openTarget.value = 0; "chats" }
        openTarget.value == -1 -> { openTarget.value = 0; "feed" }
        else -> null
    }

    /** The events of the state (newest first), for the screens that list them. */
    fun getEvents(): List<Event> = state.value?.events ?: emptyList()

    /** Where the newer release is offered: the meta's update URL on the current server. */
    fun getUpdateUrl(): String = resolveUrl(meta.value?.app?.updateUrl ?: "/") ?: api.baseUrl

    // ---- sign-in screen ----

    /** The server's meta, for the sign-in card (password reset by mail, Google's client id). */
    fun currentMeta(): Meta? = meta.value

    /** The server field is offered only in dev mode, where the stored server is used. */
    fun showsServerField(): Boolean = store.getBoolean("dev", false)

    /** The privacy policy on the server [serverUrl]. */
    fun privacyPolicyUrl(serverUrl: String): String = serverUrl.trimEnd('/') + "/privacy"

    /** Google sign-in: the credential service's id token for [clientId] is exchanged at /auth/google for a session; false when it failed. */
    suspend fun signInWithProvider(context: Context, clientId: String, serverUrl: String): Boolean {
        if (showsServerField() && serverUrl != api.baseUrl) setServer(serverUrl)
        val idToken = stubs.credentials.GoogleCredentialService.getIdToken(context, clientId) ?: return false
        val body = buildJsonObject {
            put("id_token", idToken)
            put("language", getLanguage().code)
        }
        return try {
            startSession(api.json.decodeFromString(com.sybenix.app.data.TokenResponse.serializer(), api.request("POST", "/auth/google", body)).token)
            true
        } catch (e: ApiException) {
            handleError(e)
            false
        }
    }

    // ---- chats ----

    /** The conversations, as the chats tab lists them (the cached copy offline). */
    suspend fun conversations(): List<Conversation> =
        getCachedJson("/conversations", ConversationsResponse.serializer())?.conversations ?: emptyList()

    /** The newest page of a conversation's messages (the cached copy offline). */
    suspend fun loadMessages(conversationId: Int): MessagesResponse? =
        getCachedJson("/conversations/$conversationId/messages", MessagesResponse.serializer())

    /** Sends [text] (and an uploaded [media]) to [conversation], sealed for its members when it is end-to-end encrypted; the sent message, or null. An empty text is not sent. */
    suspend fun sendChatText(conversation: Conversation, text: String, media: MediaItem? = null, link: com.sybenix.app.data.LinkPreview? = null): ChatMessage? {
        if (text.isBlank() && media == null) return null
        if (!isOnline()) { notifyOffline(true); return null }
        return try {
            // The draft's link preview goes along (sealed with the text in an encrypted chat).
            val sealed = if (conversation.encrypted) MessageSender.send(api, conversation.id, text, media?.key?.let { Triple(it, media.mime.orEmpty(), null) }, link)
                else buildJsonObject { put("text", text); link?.let { put("link", api.json.encodeToJsonElement(com.sybenix.app.data.LinkPreview.serializer(), it)) } }
            // A picture or voice note goes along as the uploaded media's id.
            val body = if (media == null) sealed else JsonObject(sealed + ("media_id" to JsonPrimitive(media.id)))
            api.json.decodeFromString(MessageResponse.serializer(), api.request("POST", "/conversations/${conversation.id}/messages", body)).message
        } catch (e: ApiException) {
            if (e.statusCode == 0) setOnline(false)
            handleError(e)
            null
        }
    }

    /** Sets the conversation's "notify" flag; the updated conversation, or null. */
    suspend fun setNotify(conversationId: Int, on: Boolean): Conversation? {
        val result = mutableStateOf<Conversation?>(null)
        UpdateConversationFlag(this, conversationId, "notify", on, result).invoke(viewModelScope)
        return result.value
    }

    /** The members' published keys of [conversation] (empty when they can't be had). */
    suspend fun memberKeys(conversation: Conversation): List<MemberKey> =
        try { E2EManager.requestMemberKeys(api, conversation.id, false).keys } catch (e: ApiException) { emptyList() }

    /** Turns end-to-end encryption of [conversation] on or off; the updated conversation, or null. */
    suspend fun setEncrypted(conversation: Conversation, on: Boolean): Conversation? {
        var result: Conversation? = null
        setConversationE2e(this, conversation, on) { result = it }
        return result
    }

    /** A page of the users behind [path] (likers, readers …), from [cursor]. */
    suspend fun users(path: String, cursor: Int): List<UserCard>? =
        getCachedJson(path + (if ('?' in path) "&" else "?") + "offset=$cursor", UsersResponse.serializer())?.users

    /** The users an @mention being typed in conversation [contextKey] can name. */
    suspend fun searchMentions(query: String, contextKey: String): List<UserCard> {
        val results = mutableStateOf(emptyList<UserCard>())
        MentionSearchRequest(this, contextKey.toIntOrNull() ?: 0, mutableStateOf(query), results).invoke(viewModelScope)
        return results.value
    }
    /** The home feed: one's own posts and those of the people one follows (cached like every GET). */
    suspend fun loadFeed(): List<com.sybenix.app.data.Post>? =
        getCachedJson("/feed?limit=30", com.sybenix.app.data.PostsResponse.serializer())?.posts

    /** Saves one's own rule (a new one when [rule] is null) and applies the state the server answers with; throws on failure. */
    suspend fun saveRule(rule: com.sybenix.app.data.Rule?, body: JsonObject) {
        val text = if (rule == null) api.request("POST", "/rules", body) else api.request("PUT", "/rules/${rule.id}", body)
        setState(api.json.decodeFromString(StateResponse.serializer(), text).state)
    }

    /** The signed-in user's id, or null before the state is loaded. */
    fun currentUserId(): Int? = getState()?.user?.id
    // ---- settings section ----

    /** The system font instead of the app's own fonts ("system_font" preference); the text styles read it ([app.ui2.FontLoader.systemFont]). */
    val useSystemFont = app.ui2.FontLoader.systemFont.apply { value = store.getBoolean("system_font", false) }

    fun isSystemFont(): Boolean = useSystemFont.value

    fun setSystemFont(on: Boolean) {
        useSystemFont.value = on
        store.edit().putBoolean("system_font", on).apply()
    }

    /** Notifications on or off ("notifications" preference): on and signed in, the background updates are scheduled. */
    fun setNotificationsEnabled(on: Boolean) {
        store.edit().putBoolean("notifications", on).apply()
        if (on && api.token != null) app.call.NotificationHelper.scheduleUpdates(getApplication())
        else app.call.NotificationHelper.createChannels(getApplication())
    }

    /** Opens [highlight]'s stories in the story viewer; [onClosed] runs when it closes. */
    fun openHighlight(highlight: Highlight, onClosed: () -> Unit) {
        val owner = highlight.stories.firstOrNull()?.user ?: return
        app.ui2.storyViewer = app.ui2.StoryViewerState(listOf(StoryRow(owner, highlight.stories)), 0, highlight, onClosed)
    }

    // ---- recovery code ----

    /** Puts the recovery [phrase] on the clipboard and says so. */
    fun copyRecoveryPhrase(context: Context, strings: AppStrings, phrase: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(strings.recoveryTitle(), phrase))
        showMessage(strings.copiedMessage(), false)
    }

    /** Sets [emoji] as the own reaction to [message], or takes it back; [onDone] gets true once the server has the new reactions. */
    fun toggleReaction(scope: kotlinx.coroutines.CoroutineScope, message: ChatMessage, emoji: String, onDone: (Boolean) -> Unit) {
        scope.launch { app.ui2.sendReaction(this@MainViewModel, message, emoji) { onDone(true) } }
    }

    // ---- vehicle and hyperspace dialogs ----

    /** A trigger reached the next vehicle (the server's "milestone"): [app.ui2.VehicleDialog] shows while set. */
    val vehicleDialog = mutableStateOf(false)

    /** A trigger crossed the hyperspace threshold (the server's "hyperspace"): [app.ui2.AnimatedDialog] shows while set. */
    val hyperspaceDialog = mutableStateOf(false)

    /** Uploads a picked picture for an encrypted chat: sealed under a fresh key (encryptMedia) to /encrypted; the item carries the key, which only the sealed body sends. */
    suspend fun loadSealedMediaItem(uri: Uri, type: String? = null, query: String = ""): MediaItem? {
        val (found, bytes) = readPicked(uri, "image/jpeg")
        val mime = type ?: found
        val (key, sealed, _) = E2EManager.encryptMedia(bytes, null)
        return postMedia(sealed, "application/octet-stream", "/encrypted?kind=" + mime.substringBefore('/') + query, null)?.copy(key = key, mime = mime)
    }

    companion object {
        /** A daily limit of an earlier day starts over: nothing gained today yet. */
        fun resetDailyLimit(state: AppState): AppState {
            val limit = state.dailyLimit
            val today = LocalDate.now(runCatching { ZoneId.of(limit.tz) }.getOrDefault(ZoneId.systemDefault())).toString()
            if (limit.day == null || limit.day == today) return state
            return state.copy(dailyLimit = limit.copy(day = today).withGained(0.0))
        }

        /** The vehicle that [momentum] reaches: the last milestone at or below it, and the next one. */
        fun milestoneInfo(momentum: Double, vehicle: VehicleInfo): VehicleInfo {
            if (vehicle.milestones.isEmpty()) return vehicle
            val index = (vehicle.milestones.count { it <= momentum } - 1).coerceAtLeast(0)
            return vehicle.copy(index = index, reachedAt = vehicle.milestones[index], nextAt = vehicle.milestones.getOrNull(index + 1))
        }
    }
}
