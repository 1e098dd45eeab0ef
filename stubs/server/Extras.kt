// Stand-in for the app's server: group challenges, extensions (catalog, install, enable, their data
// collections), and songs and places searched over the small data file stubs/server/catalog.json.
package stubs.server

import kotlinx.serialization.json.*
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.sin

// ---- challenges ----
fun Store.challengeScore(c: Challenge, uid: Int): Double {
    val from = c.startDay.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(); val to = from + c.days * DAY
    return events.filter { e -> e.userId == uid && !e.undone && e.at in from until to &&
        e.ruleId?.let { rules[it] }?.let { r -> r.id in c.ruleIds || r.rootId in c.ruleIds || r.challengeId == c.id } == true }.sumOf { it.delta }
}
fun Store.challengeBoard(c: Challenge) = c.joined.filter { it !in c.left }.map { it to challengeScore(c, it) }.sortedByDescending { it.second }
fun Store.challengeRank(c: Challenge, uid: Int) = challengeBoard(c).indexOfFirst { it.first == uid }.takeIf { it >= 0 }?.plus(1)
fun Challenge.status(): String { val t = dayOf(now()); return when { cancelled -> "cancelled"; t < startDay -> "upcoming"; t > endDay -> "finished"; else -> "active" } }

fun Req.challengeJson(c: Challenge): JsonObject {
    val uid = user?.id; val board = st.challengeBoard(c); val today = dayOf(now()); val status = c.status()
    val myRank = uid?.let { st.challengeRank(c, it) }
    fun reward(rank: Int?) = rank?.let { c.rewards.getOrNull(it - 1) } ?: 0.0
    return obj("id" to c.id, "conversation_id" to c.convId, "title" to c.title, "mode" to c.mode, "status" to status, "banner" to c.banner,
        "start_day" to c.startDay.toString(), "end_day" to c.endDay.toString(), "days" to c.days,
        "days_left" to (if (status == "active") ChronoUnit.DAYS.between(today, c.endDay).toInt() + 1 else null),
        "starts_in" to (if (status == "upcoming") ChronoUnit.DAYS.between(today, c.startDay).toInt() else null),
        "target" to c.target, "rewards" to c.rewards, "creator" to card(c.creatorId), "participants" to board.size,
        "joined" to (uid in c.joined && uid !in c.left), "left" to (uid in c.left), "my_score" to uid?.takeIf { it in c.joined }?.let { st.challengeScore(c, it) },
        "my_rank" to myRank, "my_reward" to reward(myRank),
        "can_join" to (uid != null && uid !in c.joined && status in setOf("upcoming", "active") && st.convs[c.convId]?.members?.contains(uid) == true),
        "can_cancel" to (uid == c.creatorId && status == "upcoming"), "keep_rules" to (uid in c.keepRules), "reminders" to (uid in c.reminders),
        "leaderboard" to board.mapIndexed { i, (id, sc) -> obj("user" to card(id), "score" to sc, "rank" to i + 1, "reward" to reward(i + 1)) },
        "rules" to c.ruleIds.mapNotNull { st.rules[it] }.map { ruleDetail(it) },
        "decay" to c.decayId?.let { st.groupDecays[it] }?.let { groupDecayDetail(it) })
}

// ---- extensions ----
fun Store.catalogExt(id: String) = catalog.arr("extensions").map { it.jsonObject }.firstOrNull { it.str("id") == id } ?: notFound("extension not found")
fun Store.extPage(e: JsonObject) = dataFile(e.str("page") ?: "extension.html") ?: "<html><body>${e.str("id")}</body></html>"
fun Req.catalogJson(e: JsonObject): JsonObject {
    val inst = user?.let { st.installed[it.id] }?.get(e.str("id"))
    return JsonObject(e - "page" + obj("installed" to (inst != null), "enabled" to (inst == true), "size" to st.extPage(e).length))
}
fun Req.installedExtensions(u: User) = (st.installed[u.id] ?: emptyMap<String, Boolean>()).mapNotNull { (id, on) ->
    st.catalog.arr("extensions").map { it.jsonObject }.firstOrNull { it.str("id") == id }?.let { e ->
        obj("id" to id, "version" to e["version"], "name" to e["name"], "icon" to e["icon"], "tab" to e["tab"], "enabled" to on,
            "tabs" to (e["tabs"] ?: JsonArray(emptyList())), "permissions" to (e["permissions"] ?: JsonArray(emptyList())))
    }
}

/** A short generated tone as a WAV file: the song preview. */
fun tone(freq: Double, seconds: Double = 1.0, rate: Int = 8000): ByteArray {
    val n = (rate * seconds).toInt(); val out = ByteArrayOutputStream()
    fun le(v: Int, bytes: Int) = repeat(bytes) { out.write((v shr (8 * it)) and 0xff) }
    out.write("RIFF".toByteArray()); le(36 + n * 2, 4); out.write("WAVEfmt ".toByteArray()); le(16, 4); le(1, 2); le(1, 2)
    le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2); out.write("data".toByteArray()); le(n * 2, 4)
    repeat(n) { le((sin(2 * PI * freq * it / rate) * 8000).toInt(), 2) }
    return out.toByteArray()
}

fun Router.extraRoutes(st: Store) {
    fun Req.challenge() = st.challenges[pi("id")]?.also { st.memberConv(it.convId, me) } ?: notFound("challenge not found")
    get("/conversations/{id}/challenges") {
        val c = st.memberConv(pi("id"), me); obj("challenges" to st.challenges.values.filter { it.convId == c.id }.reversed().map { challengeJson(it) })
    }
    post("/conversations/{id}/challenges") {
        val conv = st.memberConv(pi("id"), me)
        val ch = Challenge(st.nextId(), conv.id, me.id, need("title")).apply {
            s("mode")?.let { mode = it }; target = body.dbl("target") ?: 0.0; days = (body.int("days") ?: 7).coerceIn(1, 365)
            startDay = LocalDate.now(ZoneOffset.UTC).plusDays((body.int("start_in") ?: 0).toLong()); banner = s("banner")
            rewards = listOf("reward1", "reward2", "reward3").mapNotNull { body.dbl(it) }
            ruleIds = (body.ints("rules") + body.arr("rules").mapNotNull { (it as? JsonObject)?.int("rule_id") } + listOfNotNull(body.int("rule_id"))).distinct().filter { st.rules[it]?.groupId == conv.id }
            decayId = body.int("decay_id")?.takeIf { st.groupDecays[it]?.groupId == conv.id }
        }
        st.challenges[ch.id] = ch
        conv.members.forEach { st.notify(it, "challenge", me.id) { challengeId = ch.id; groupId = conv.id } }
        st.addMessage(conv, me, "") { share = obj("kind" to "challenge", "id" to ch.id) }
        obj("challenge" to challengeJson(ch))
    }
    get("/challenges/{id}") { obj("challenge" to challengeJson(challenge())) }
    post("/challenges/{id}/join") {
        val c = challenge(); if (c.status() !in setOf("upcoming", "active")) fail(409, "challenge is over")
        c.joined += me.id; c.left -= me.id
        c.ruleIds.mapNotNull { st.rules[it] }.forEach { r -> st.subscribe(me, r).challengeId = c.id }
        obj("challenge" to challengeJson(c))
    }
    post("/challenges/{id}/leave") {
        val c = challenge(); if (me.id !in c.joined) fail(409, "not joined")
        c.left += me.id
        if (me.id !in c.keepRules) st.rules.values.removeAll { it.ownerId == me.id && it.challengeId == c.id }
        else st.rules.values.filter { it.ownerId == me.id && it.challengeId == c.id }.forEach { it.challengeId = null }
        obj("challenge" to challengeJson(c))
    }
    post("/challenges/{id}/cancel") {
        val c = challenge(); if (c.creatorId != me.id) fail(403, "not your challenge"); if (c.status() != "upcoming") fail(409, "already started")
        c.cancelled = true; st.rules.values.filter { it.challengeId == c.id }.forEach { it.challengeId = null }
        obj("challenge" to challengeJson(c))
    }
    put("/challenges/{id}/reminders") {
        val c = challenge(); if (me.id !in c.joined) fail(409, "not joined"); if (body.bool("on") == true) c.reminders += me.id else c.reminders -= me.id
        obj("challenge" to challengeJson(c))
    }
    put("/challenges/{id}/keep-rules") {
        val c = challenge(); if (body.bool("keep") == true) c.keepRules += me.id else c.keepRules -= me.id
        obj("challenge" to challengeJson(c))
    }

    // ---- extensions ----
    get("/extensions") {
        val all = st.catalog.arr("extensions").map { it.jsonObject }
        obj("extensions" to all.drop(qi("offset", 0)).take(qi("limit", 50)).map { catalogJson(it) }, "max_tabs" to 5)
    }
    post("/extensions/{id}/install") {
        val e = st.catalogExt(p("id")); st.installed.getOrPut(me.id) { linkedMapOf() }[p("id")] = true
        obj("extension" to catalogJson(e), "page" to st.extPage(e))
    }
    get("/extensions/{id}/page") { val e = st.catalogExt(p("id")); obj("id" to e.str("id"), "version" to e["version"], "page" to st.extPage(e)) }
    put("/extensions/{id}") {
        val e = st.catalogExt(p("id")); val mine = st.installed[me.id] ?: notFound("not installed")
        if (p("id") !in mine) notFound("not installed")
        mine[p("id")] = body.bool("enabled") ?: true; obj("extension" to catalogJson(e))
    }
    delete("/extensions/{id}") { st.installed[me.id]?.remove(p("id")); ok() }
    fun Req.collection(): LinkedHashMap<String, Doc> {
        val ext = p("ext"); val e = st.catalogExt(ext)
        if (st.installed[me.id]?.get(ext) == null) fail(403, "extension not installed")
        val col = p("col"); if (col !in e.strs("collections")) fail(404, "no such collection")
        return st.docs.getOrPut(Triple(me.id, ext, col)) { linkedMapOf() }
    }
    fun docJson(k: String, d: Doc) = obj("key" to k, "value" to d.value, "updated" to iso(d.updated))
    get("/extensions/{ext}/data/{col}") {
        val docs = collection().entries.toList()
        val sorted = when (q("order")) { "-key" -> docs.sortedByDescending { it.key }; "updated" -> docs.sortedBy { it.value.updated }
            "-updated" -> docs.sortedByDescending { it.value.updated }; else -> docs.sortedBy { it.key } }
        obj("docs" to sorted.drop(qi("offset", 0)).take(qi("limit", 30)).map { docJson(it.key, it.value) }, "total" to docs.size)
    }
    get("/extensions/{ext}/data/{col}/{key}") { val k = p("key"); collection()[k]?.let { obj("doc" to docJson(k, it)) } ?: notFound("no such key") }
    put("/extensions/{ext}/data/{col}/{key}") {
        val col = collection(); val k = p("key"); if (col.size >= 1000 && k !in col) fail(413, "collection full")
        val d = Doc(body["value"] ?: JsonNull, now()); col[k] = d; obj("doc" to docJson(k, d))
    }
    delete("/extensions/{ext}/data/{col}/{key}") { collection().remove(p("key")); ok() }

    // ---- songs and places from the data file ----
    get("/songs") {
        val q = (q("q") ?: "").lowercase().split(' ', '+').filter { it.isNotBlank() }
        obj("songs" to st.catalog.arr("songs").map { it.jsonObject }.filter { s ->
            val hay = "${s.str("title")} ${s.str("artist")}".lowercase(); q.all { it in hay } }
            .map { s -> obj("id" to s["id"], "title" to s["title"], "artist" to s["artist"], "cover" to s["cover"]) })
    }
    get("/songs/{id}/preview", auth = false) {
        val s = st.catalog.arr("songs").map { it.jsonObject }.firstOrNull { it.str("id") == p("id") } ?: notFound("song not found")
        Raw(tone(s.dbl("tone") ?: 440.0), "audio/wav")
    }
    get("/places") {
        val q = (q("q") ?: "").lowercase()
        obj("places" to st.catalog.arr("places").map { it.jsonObject }.filter { q.isBlank() || q in "${it.str("name")} ${it.str("detail")}".lowercase() })
    }
}
