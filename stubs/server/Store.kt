// Stand-in for the app's server: the in-memory store (users, tokens, rules, events, posts, stories,
// conversations, calls, challenges, extensions ...) and the JSON helpers shared by the route files.
package stubs.server

import kotlinx.serialization.json.*
import java.io.File
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID

const val DAY = 86_400_000L
fun now() = System.currentTimeMillis()
fun iso(ms: Long): String = Instant.ofEpochMilli(ms).toString()
fun dayOf(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
fun parseTime(s: String?): Long? = s?.let { runCatching { java.time.OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
fun sha(s: String): String = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

// --- reading JSON bodies ---
fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
fun JsonObject.int(k: String) = (this[k] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toInt()
fun JsonObject.dbl(k: String) = (this[k] as? JsonPrimitive)?.content?.toDoubleOrNull()
fun JsonObject.bool(k: String) = (this[k] as? JsonPrimitive)?.booleanOrNull
fun JsonObject.arr(k: String) = this[k] as? JsonArray ?: JsonArray(emptyList())
fun JsonObject.obj(k: String) = this[k] as? JsonObject
fun JsonObject.ints(k: String) = arr(k).mapNotNull { (it as? JsonPrimitive)?.content?.toDoubleOrNull()?.toInt() }
fun JsonObject.strs(k: String) = arr(k).mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

// --- writing ---
fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (k, v) -> k to el(v) })
fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k.toString() to el(x) })
    is Iterable<*> -> JsonArray(v.map { el(it) })
    else -> JsonPrimitive(v.toString())
}
fun ok() = obj("ok" to true)

class User(val id: Int, var username: String) {
    var email: String? = null
    var emailConfirmed = false
    var pendingEmail: String? = null
    var password: String? = null
    var googleKey: String? = null
    var googleEmail: String? = null
    var displayName = username
    var bio = ""
    var avatar: Int? = null
    var banner: String? = null
    var banners = mutableMapOf<String, String?>()
    var language = "en"
    var locked = false
    var needsUsername = false
    val settings = mutableMapOf<String, JsonElement>(
        "timezone" to JsonPrimitive("Europe/Berlin"), "milestone_step" to JsonPrimitive(1),
        "haptics" to JsonPrimitive(true), "show_history" to JsonPrimitive(true), "daily_limit" to JsonPrimitive(true))
    // own decay settings
    var decay = mutableMapOf<String, JsonElement>("base" to JsonPrimitive(1.0), "threshold" to JsonPrimitive(0.0),
        "catalyst_mode" to JsonPrimitive("none"), "catalyst_a" to JsonPrimitive(0.0), "catalyst_b" to JsonPrimitive(0.0), "public" to JsonPrimitive(false))
    var decayFollowUser: Int? = null
    var decayFollowGroupDecay: Int? = null
    var e2ePublic: String? = null
    var e2eBackup: String? = null
    val pushTokens = mutableSetOf<String>()
    val ruleOrder = mutableListOf<Int>()
    var lastNotificationSeen = 0
}

class Rule(val id: Int, var ownerId: Int?, var groupId: Int?) {
    var kind = "acc"; var name = ""; var icon = "star"; var mode = "none"
    var base = 1.0; var param = 0.0; var minValue = 0.0; var resetDays = 0; var resetUnit = "d"
    var isPublic = false; var tappable = true; var idleDays = 0; var idleUnit = "d"; var idleRuleId: Int? = null
    var rootId: Int? = null; var challengeId: Int? = null; var clientId: String? = null; var linkedFrom: String? = null
    var createdBy: Int? = null; var strict = false; var idleEnabled = true
    fun fill(b: JsonObject) {
        b.bool("strict")?.let { strict = it }; b.bool("idle_enabled")?.let { idleEnabled = it }
        b.str("kind")?.let { kind = it }; b.str("name")?.let { name = it.trim() }; b.str("icon")?.let { icon = it }
        b.str("mode")?.let { mode = it }; b.dbl("base")?.let { base = it }; b.dbl("param")?.let { param = it }
        b.dbl("min_value")?.let { minValue = it }; b.int("reset_days")?.let { resetDays = it }; b.str("reset_unit")?.let { resetUnit = it }
        b.bool("public")?.let { isPublic = it }; b.bool("tappable")?.let { tappable = it }; b.int("idle_days")?.let { idleDays = it }
        b.str("idle_unit")?.let { idleUnit = it }; if ("idle_rule_id" in b) idleRuleId = b.int("idle_rule_id"); b.str("client_id")?.let { clientId = it }
    }
    fun copyFrom(o: Rule) { kind = o.kind; name = o.name; icon = o.icon; mode = o.mode; base = o.base; param = o.param; minValue = o.minValue
        resetDays = o.resetDays; resetUnit = o.resetUnit; tappable = o.tappable; idleDays = o.idleDays; idleUnit = o.idleUnit }
}

class Event(val id: Int, val userId: Int, val ruleId: Int?, val kind: String, val label: String, val icon: String, val delta: Double, val at: Long) {
    var undone = false
    var opId: String? = null
    /** The signed amount before the daily cap and the floor at zero: what normal_momentum sums. */
    var full = delta
    var autoFrom: String? = null
}

class GroupDecay(val id: Int, val groupId: Int) {
    var name = "Decay"; var base = 1.0; var threshold = 0.0; var catalystMode = "none"; var catalystA = 0.0; var catalystB = 0.0; var linkedFrom: String? = null
    var isPublic = false
    fun fill(b: JsonObject) { b.str("name")?.let { name = it }; b.dbl("base")?.let { base = it }; b.dbl("threshold")?.let { threshold = it }
        b.bool("public")?.let { isPublic = it }
        b.str("catalyst_mode")?.let { catalystMode = it }; b.dbl("catalyst_a")?.let { catalystA = it }; b.dbl("catalyst_b")?.let { catalystB = it } }
}

class Media(val id: Int, val ownerId: Int, val kind: String, val bytes: ByteArray, val mime: String) {
    var width = 0; var height = 0; var duration = 0.0; var encrypted = false; var thumb: ByteArray? = null; var key: String? = null
}

class Comment(val id: Int, val postId: Int, val userId: Int, val text: String, val parentId: Int?, val at: Long) { val likes = mutableSetOf<Int>() }

class Post(val id: Int, val userId: Int, val kind: String, val text: String, val at: Long) {
    var mediaIds = listOf<Int>(); var tags = listOf<Int>(); var location: JsonObject? = null; var sound: JsonObject? = null; var overlays: JsonObject? = null
    var ruleId: Int? = null; var triggers = listOf<JsonObject>(); var vehicle: String? = null
    val likes = mutableSetOf<Int>(); val comments = mutableListOf<Comment>()
}

class Story(val id: Int, val userId: Int, val mediaId: Int, val at: Long) {
    var overlay: JsonObject? = null; var sound: JsonObject? = null; var triggers = listOf<JsonObject>(); var duration = 5.0
    val seen = linkedMapOf<Int, Long>(); var deleted = false
    val expiresAt get() = at + DAY
}

class Highlight(val id: Int, val userId: Int, var title: String) { val storyIds = mutableListOf<Int>() }

class Conv(val id: Int, val group: Boolean, var name: String, val createdBy: Int) {
    val members = linkedSetOf<Int>(); val admins = mutableSetOf<Int>(); val muted = mutableSetOf<Int>(); val autoFollow = mutableSetOf<Int>()
    val flags = mutableMapOf<String, Boolean>("open" to false, "public" to false, "anarchy" to false)
    var e2e = false; var avatarMedia: Int? = null; var bannerMedia: Int? = null; var banner: String? = null
    val readUpto = mutableMapOf<Int, Int>(); val typing = mutableMapOf<Int, Pair<String, Long>>()
    var lastActivity = now()
}

class Msg(val id: Int, val convId: Int, val userId: Int?, val text: String, val at: Long) {
    var mediaId: Int? = null; var share: JsonObject? = null; var e2e: JsonObject? = null; var mentions = listOf<Int>()
    var replyTo: Int? = null; var kind: String? = null; var targetId: Int? = null; var callId: Int? = null; var link: JsonObject? = null
    val reactions = linkedMapOf<Int, String>()
}

class Peer(val userId: Int, var state: String, val seq: Int) { var mic = true; var cam = false; var device: String? = null }
class CallS(val id: Int, val convId: Int, val video: Boolean, val startedBy: Int, val at: Long) {
    var status = "ringing"; var reason: String? = null; var answeredAt: Long? = null; var endedAt: Long? = null
    val peers = linkedMapOf<Int, Peer>(); var msgId: Int? = null
}

class Challenge(val id: Int, val convId: Int, val creatorId: Int, var title: String) {
    var mode = "score"; var target = 0.0; var days = 7; var startDay: LocalDate = LocalDate.now(ZoneOffset.UTC); var banner: String? = null
    var rewards = listOf<Double>(); var ruleIds = listOf<Int>(); var decayId: Int? = null; var cancelled = false
    val joined = linkedSetOf<Int>(); val left = mutableSetOf<Int>(); val keepRules = mutableSetOf<Int>(); val reminders = mutableSetOf<Int>()
    val endDay get() = startDay.plusDays(days.toLong() - 1)
}

class Notif(val id: Int, val userId: Int, val kind: String, val actorId: Int, val at: Long) {
    var postId: Int? = null; var challengeId: Int? = null; var ruleId: Int? = null; var groupId: Int? = null; var comment: String? = null; var read = false
}

class Doc(val value: JsonElement, val updated: Long)

class Store {
    var latestVersionCode = 917272
    var minVersionCode = 0
    private var seq = 0
    fun nextId() = ++seq
    val users = linkedMapOf<Int, User>()
    val tokens = mutableMapOf<String, Int>()
    val codes = mutableMapOf<String, String>()          // login or e-mail -> code sent
    val mailbox = mutableListOf<Pair<String, String>>() // (address, text) of every mail "sent"
    val follows = mutableSetOf<Pair<Int, Int>>()         // (follower, followed)
    val followRequests = mutableSetOf<Pair<Int, Int>>()
    val blocks = mutableSetOf<Pair<Int, Int>>()          // (blocker, blocked)
    val rules = linkedMapOf<Int, Rule>()
    val events = mutableListOf<Event>()
    val groupDecays = linkedMapOf<Int, GroupDecay>()
    val media = linkedMapOf<Int, Media>()
    val posts = linkedMapOf<Int, Post>()
    val stories = linkedMapOf<Int, Story>()
    val highlights = linkedMapOf<Int, Highlight>()
    val convs = linkedMapOf<Int, Conv>()
    val msgs = linkedMapOf<Int, Msg>()
    val calls = linkedMapOf<Int, CallS>()
    val challenges = linkedMapOf<Int, Challenge>()
    val notifs = mutableListOf<Notif>()
    val votes = mutableMapOf<Int, Int>()                 // voter -> candidate
    val installed = mutableMapOf<Int, LinkedHashMap<String, Boolean>>() // user -> ext id -> enabled
    val docs = mutableMapOf<Triple<Int, String, String>, LinkedHashMap<String, Doc>>()
    var catalog: JsonObject = loadCatalog()
    val sockets = mutableMapOf<Int, MutableSet<okhttp3.WebSocket>>()      // user -> open call sockets

    fun user(id: Int) = users[id] ?: notFound("user not found")
    /** By id or username. */
    fun userBy(key: String) = key.toIntOrNull()?.let { users[it] } ?: users.values.firstOrNull { it.username.equals(key, true) } ?: notFound("user not found")
    fun userByToken(t: String) = tokens[t]?.let { users[it] }
    fun issueToken(u: User) = UUID.randomUUID().toString().also { tokens[it] = u.id }
    fun following(a: Int, b: Int) = (a to b) in follows
    fun blocked(a: Int, b: Int) = (a to b) in blocks || (b to a) in blocks

    fun sendMail(to: String, text: String) { mailbox += to to text; println("[mail to $to] $text") }
    fun newCode(key: String) = (100000 + java.util.Random().nextInt(900000)).toString().also { codes[key.lowercase()] = it }

    fun notify(userId: Int, kind: String, actor: Int, f: Notif.() -> Unit = {}) {
        if (userId == actor || blocked(userId, actor)) return
        notifs += Notif(nextId(), userId, kind, actor, now()).apply(f)
    }

    // momentum is the sum of the user's events that are not undone; normal momentum the same without cap and floor
    fun momentum(uid: Int) = events.filter { it.userId == uid && !it.undone }.sumOf { it.delta }
    fun normalMomentum(uid: Int) = maxOf(0.0, events.filter { it.userId == uid && !it.undone }.sumOf { it.full })
    fun gainedSince(uid: Int, from: Long) = events.filter { it.userId == uid && !it.undone && it.at >= from }.sumOf { it.delta }
    fun startOfToday() = dayOf(now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    private fun loadCatalog(): JsonObject {
        val f = listOf(File("stubs/server/catalog.json"), File("catalog.json")).firstOrNull { it.exists() }
        val text = f?.readText() ?: javaClass.classLoader.getResource("stubs/server/catalog.json")?.readText() ?: "{}"
        return Json.parseToJsonElement(text).jsonObject
    }
    fun dataFile(name: String): String? = listOf(File("stubs/server/$name"), File(name)).firstOrNull { it.exists() }?.readText()
        ?: javaClass.classLoader.getResource("stubs/server/$name")?.readText()
}
