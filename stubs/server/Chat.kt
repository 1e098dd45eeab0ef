// Stand-in for the app's server: conversations (direct and group), members, admins, mute,
// auto-follow, join, leave, messages with paging, reactions, readers, typing, mentions, shares,
// link previews, member keys, group search and raw uploads (media, encrypted attachments).
package stubs.server

import kotlinx.serialization.json.*
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

fun Store.direct(a: User, b: User): Conv {
    convs.values.firstOrNull { !it.group && it.members == setOf(a.id, b.id) }?.let { return it }
    if (blocked(a.id, b.id)) fail(403, "blocked")
    return Conv(nextId(), false, "", a.id).apply { members += a.id; members += b.id }.also { convs[it.id] = it }
}

fun Store.addMessage(c: Conv, from: User?, text: String, f: Msg.() -> Unit = {}): Msg {
    val m = Msg(nextId(), c.id, from?.id, text, now()).apply(f)
    msgs[m.id] = m; c.lastActivity = m.at
    from?.let { c.readUpto[it.id] = m.id; c.typing.remove(it.id) }
    return m
}

fun Store.unreadCount(c: Conv, uid: Int) = msgs.values.count { it.convId == c.id && it.userId != uid && it.id > (c.readUpto[uid] ?: 0) }

fun Req.shareJson(sh: JsonObject?): JsonObject? {
    sh ?: return null
    val kind = sh.str("kind") ?: return null; val id = sh.int("id")
    val base = mutableMapOf<String, Any?>("kind" to kind, "id" to id, "available" to false, "name" to "", "icon" to "", "rule_kind" to "",
        "owner" to "", "caption" to "", "post_kind" to "", "media_count" to 0, "video" to false, "ratio" to 1.0)
    when (kind) {
        "rule" -> st.rules[id]?.let { r -> base += mapOf("available" to true, "name" to r.name, "icon" to r.icon, "rule_kind" to r.kind,
            "owner" to (r.ownerId?.let { st.users[it]?.username } ?: st.convs[r.groupId]?.name ?: ""), "user" to card(r.ownerId)) }
        "post" -> st.posts[id]?.let { p -> base += mapOf("available" to true, "caption" to p.text, "post_kind" to p.kind, "vehicle" to p.vehicle,
            "post_owner" to card(p.userId), "owner" to st.user(p.userId).username, "thumb" to mediaUrl(p.mediaIds.firstOrNull()),
            "media_count" to p.mediaIds.size, "video" to (p.mediaIds.firstOrNull()?.let { st.media[it]?.kind } == "video")) }
        "story" -> st.stories[id]?.let { s -> base += mapOf("available" to (!s.deleted && s.expiresAt > now()), "thumb" to mediaUrl(s.mediaId),
            "owner" to st.user(s.userId).username, "user" to card(s.userId)) }
        "user", "profile" -> (id?.let { st.users[it] } ?: sh.str("username")?.let { n -> st.users.values.firstOrNull { it.username == n } })?.let { u ->
            base += mapOf("available" to true, "id" to u.id, "name" to u.displayName, "owner" to u.username, "user" to card(u)) }
        "challenge" -> st.challenges[id]?.let { c -> base += mapOf("available" to true, "name" to c.title, "challenge" to challengeJson(c)) }
    }
    return el(base) as JsonObject
}

fun Req.replyJson(id: Int?): JsonObject? = id?.let { st.msgs[it] }?.let { r ->
    obj("id" to r.id, "user" to (r.userId?.let { st.users[it]?.username } ?: ""), "mine" to (r.userId == user?.id), "text" to r.text,
        "media_kind" to r.mediaId?.let { st.media[it]?.kind }, "share_kind" to r.share?.str("kind"), "e2e" to readerEnvelope(r.e2e))
}

/** The viewer's part of a stored envelope: the key wrapped for them. */
fun Req.readerEnvelope(e: JsonObject?): JsonObject? = e?.let {
    obj("v" to (it.int("v") ?: 1), "eph" to it["eph"], "spk" to it["spk"], "pv" to it["pv"], "ct" to it["ct"], "key" to it.obj("keys")?.get(user?.id.toString()))
}

fun Req.callLine(m: Msg): JsonObject? = m.callId?.let { st.calls[it] }?.let { c ->
    val u = user?.id
    obj("video" to c.video, "group" to (st.convs[c.convId]?.group ?: false), "duration" to c.answeredAt?.let { a -> ((c.endedAt ?: now()) - a) / 1000 }?.toInt(),
        "reason" to c.reason, "outgoing" to (c.startedBy == u), "joined" to (c.peers[u]?.state in setOf("joined", "left") && c.answeredAt != null))
}

fun Req.messageJson(m: Msg): JsonObject {
    val uid = user?.id
    val groups = m.reactions.values.groupingBy { it }.eachCount()
    return obj("id" to m.id, "text" to m.text, "at" to iso(m.at), "user" to card(m.userId), "mine" to (m.userId == uid && uid != null),
        "media" to mediaJson(m.mediaId?.let { st.media[it] }), "share" to shareJson(m.share), "mentions_me" to (uid in m.mentions),
        "reply" to replyJson(m.replyTo), "reactions" to groups.map { (e, n) -> obj("emoji" to e, "count" to n, "mine" to (m.reactions[uid] == e)) },
        "e2e" to readerEnvelope(m.e2e), "sealed" to (m.e2e?.let { e -> e.obj("keys")?.containsKey(uid.toString()) != true } ?: false),
        "kind" to m.kind, "target" to card(m.targetId), "target_me" to (m.targetId == uid && uid != null), "call" to callLine(m), "link" to m.link)
}

fun Req.convJson(c: Conv): JsonObject {
    val u = me
    val others = c.members.filter { it != u.id }.mapNotNull { st.users[it] }
    val last = st.msgs.values.lastOrNull { it.convId == c.id }
    val call = st.calls.values.lastOrNull { it.convId == c.id && it.status != "ended" }
    val typing = c.typing.filter { (id, t) -> id != u.id && now() - t.second < 6000 }.mapNotNull { (id, t) ->
        st.users[id]?.let { obj("name" to it.displayName, "kind" to t.first) } }
    val member = u.id in c.members
    return JsonObject(c.flags.mapValues { JsonPrimitive(it.value) } + obj(
        "id" to c.id, "group" to c.group, "name" to (if (c.group) c.name else others.firstOrNull()?.displayName ?: ""),
        "avatar" to (if (c.group) mediaUrl(c.avatarMedia) else others.firstOrNull()?.avatar?.let { mediaUrl(it) }),
        "banner" to (c.banner ?: mediaUrl(c.bannerMedia)),
        "members" to others.map { card(it) }, "admins" to c.admins.mapNotNull { st.users[it]?.username },
        "member" to member, "admin" to (u.id in c.admins), "muted" to (u.id in c.muted), "auto_follow" to (u.id in c.autoFollow),
        "unread" to (if (member) st.unreadCount(c, u.id) else 0),
        "mentions_me" to st.msgs.values.any { it.convId == c.id && u.id in it.mentions && it.id > (c.readUpto[u.id] ?: 0) },
        "last" to last?.let { m -> obj("text" to m.text, "has_media" to (m.mediaId != null), "mine" to (m.userId == u.id),
            "sender" to (m.userId?.let { st.users[it]?.displayName } ?: ""), "at" to iso(m.at), "share_kind" to m.share?.str("kind"),
            "media_kind" to m.mediaId?.let { st.media[it]?.kind }, "kind" to m.kind, "e2e" to readerEnvelope(m.e2e),
            "sealed" to (m.e2e?.let { e -> e.obj("keys")?.containsKey(u.id.toString()) != true } ?: false), "target" to card(m.targetId),
            "target_me" to (m.targetId == u.id), "call" to callLine(m)) },
        "call" to call?.let { obj("id" to it.id, "video" to it.video, "joined" to it.peers.values.count { p -> p.state == "joined" },
            "me" to it.peers[u.id]?.state, "status" to it.status) },
        "typing" to typing, "e2e" to c.e2e, "e2e_available" to c.members.all { st.users[it]?.e2ePublic != null },
        "can_add" to (c.group && (u.id in c.admins || c.flags["anarchy"] == true)), "last_at" to iso(c.lastActivity)))
}

private val http by lazy { OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build() }
private val TITLE = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
private val DESC = Regex("<meta[^>]+(?:name|property)=[\"'](?:og:)?description[\"'][^>]+content=[\"']([^\"']*)", RegexOption.IGNORE_CASE)
private fun unescape(s: String) = s.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").trim()

/** The title of the page at url, fetched here. */
fun fetchPreview(url: String): JsonObject {
    val html = runCatching {
        http.newCall(Request.Builder().url(url).header("User-Agent", "stand-in-preview").build()).execute().use { r ->
            if (!r.isSuccessful) fail(404, "no preview") else r.body?.source()?.readUtf8(minOf(512 * 1024L, r.body?.contentLength()?.takeIf { it > 0 } ?: 512 * 1024L)) ?: ""
        }
    }.getOrElse { if (it is ApiError) throw it; "" }
    val title = TITLE.find(html)?.groupValues?.get(1)?.let(::unescape) ?: fail(404, "no preview")
    return obj("url" to url, "title" to title, "description" to (DESC.find(html)?.groupValues?.get(1)?.let(::unescape) ?: ""), "image" to null)
}

fun Router.chatRoutes(st: Store) {
    fun Req.conv() = st.memberConv(pi("id"), me)
    fun Req.convOut(c: Conv) = obj("conversation" to convJson(c))
    fun Req.usersFrom(names: List<String>) = names.map { st.userBy(it) }.filter { it.id != me.id }

    get("/conversations") {
        obj("conversations" to st.convs.values.filter { me.id in it.members && (it.group || st.msgs.values.any { m -> m.convId == it.id } || it.createdBy == me.id) }
            .sortedByDescending { it.lastActivity }.map { convJson(it) })
    }
    get("/conversations/{id}") {
        val c = st.viewableConv(pi("id"), me)
        convOut(c)
    }
    put("/conversations/{id}") {
        val c = conv(); if (c.group && me.id !in c.admins) fail(403, "admins only")
        for ((k, v) in body) when (k) {
            "name" -> c.name = v.jsonPrimitive.content
            "avatar_media" -> c.avatarMedia = (v as? JsonPrimitive)?.intOrNull
            "banner_media" -> { c.bannerMedia = (v as? JsonPrimitive)?.intOrNull; c.banner = null }
            "banner" -> c.banner = (v as? JsonPrimitive)?.contentOrNull
            else -> (v as? JsonPrimitive)?.booleanOrNull?.let { c.flags[k] = it }
        }
        convOut(c)
    }
    post("/conversations/direct") { convOut(st.direct(me, st.userBy(need("username")))) }
    post("/conversations/group") {
        val c = Conv(st.nextId(), true, need("name"), me.id).apply { members += me.id; admins += me.id }
        usersFrom(body.strs("usernames")).forEach { c.members += it.id; st.notify(it.id, "group_add", me.id) { groupId = c.id } }
        st.convs[c.id] = c; st.addMessage(c, null, "") { kind = "created"; targetId = me.id }
        convOut(c)
    }
    post("/conversations/{id}/members") {
        val c = conv(); if (!c.group) fail(400, "not a group"); if (me.id !in c.admins && c.flags["anarchy"] != true) fail(403, "admins only")
        usersFrom(body.strs("usernames")).filter { c.members.add(it.id) }.forEach {
            st.notify(it.id, "group_add", me.id) { groupId = c.id }; st.addMessage(c, null, "") { kind = "added"; targetId = it.id }
        }
        convOut(c)
    }
    delete("/conversations/{id}/members/{username}") {
        val c = conv()
        if (p("username") == "me") {
            c.members.remove(me.id); c.admins.remove(me.id)
            if (c.group && c.admins.isEmpty()) c.members.firstOrNull()?.let { c.admins += it }
            st.addMessage(c, null, "") { kind = "left"; targetId = me.id }
            return@delete ok()
        }
        if (me.id !in c.admins) fail(403, "admins only")
        val u = st.userBy(p("username")); c.members.remove(u.id); c.admins.remove(u.id)
        st.addMessage(c, null, "") { kind = "removed"; targetId = u.id }
        convOut(c)
    }
    post("/conversations/{id}/join") {
        val c = st.conv(pi("id")); if (!c.group || (c.flags["open"] != true && c.flags["public"] != true)) fail(403, "group is closed")
        if (c.members.add(me.id)) st.addMessage(c, null, "") { kind = "joined"; targetId = me.id }
        convOut(c)
    }
    put("/conversations/{id}/admins") {
        val c = conv(); if (me.id !in c.admins) fail(403, "admins only")
        val u = st.userBy(need("username")); if (u.id !in c.members) fail(400, "not a member")
        if (body.bool("admin") == true) c.admins += u.id else if (c.admins.size > 1) c.admins.remove(u.id) else fail(409, "last admin")
        convOut(c)
    }
    put("/conversations/{id}/mute") { val c = conv(); if (body.bool("muted") == true) c.muted += me.id else c.muted -= me.id; convOut(c) }
    put("/conversations/{id}/auto-follow") { val c = conv(); if (body.bool("on") == true) c.autoFollow += me.id else c.autoFollow -= me.id; convOut(c) }
    put("/conversations/{id}/e2e") {
        val c = conv(); if (c.group && me.id !in c.admins) fail(403, "admins only")
        val on = body.bool("on") ?: false
        if (on && !c.members.all { st.users[it]?.e2ePublic != null }) fail(409, "not every member has keys")
        c.e2e = on; convOut(c)
    }
    // drops the caller's subscriptions to this group's rules
    delete("/conversations/{id}/subscriptions") {
        val c = conv(); val groupRules = st.rules.values.filter { it.groupId == c.id }.map { it.id }.toSet()
        st.rules.values.removeAll { it.ownerId == me.id && it.rootId in groupRules }; stateResponse(me)
    }
    post("/conversations/{id}/typing") { val c = conv(); c.typing[me.id] = (s("kind") ?: "text") to now(); ok() }
    get("/conversations/{id}/keys") {
        val c = conv(); val keys = c.members.mapNotNull { st.users[it] }.map { obj("user_id" to it.id, "username" to it.username, "public" to it.e2ePublic) }
        obj("keys" to keys, "hash" to sha(keys.joinToString("|") { "${it["user_id"]}:${it["public"]}" }).take(16))
    }
    get("/conversations/{id}/messages") {
        val c = conv(); val u = me
        val before = q("before")?.toIntOrNull(); val after = q("after")?.toIntOrNull()
        val all = st.msgs.values.filter { it.convId == c.id }
        val page = when {
            after != null -> all.filter { it.id > after }
            else -> all.filter { before == null || it.id < before }.takeLast(qi("limit", 50))
        }
        if (before == null) all.lastOrNull()?.let { c.readUpto[u.id] = maxOf(c.readUpto[u.id] ?: 0, it.id) }
        val others = c.members.filter { it != u.id }.map { c.readUpto[it] ?: 0 }
        val typing = c.typing.filter { (id, t) -> id != u.id && now() - t.second < 6000 }.mapNotNull { (id, t) ->
            st.users[id]?.let { obj("name" to it.displayName, "kind" to t.first) } }
        obj("messages" to page.map { messageJson(it) }, "read_upto" to (others.minOrNull() ?: 0), "typing" to typing,
            "reactions" to page.filter { it.reactions.isNotEmpty() }.associate { m -> m.id.toString() to messageJson(m)["reactions"] },
            "reacted_ids" to page.filter { u.id in it.reactions }.map { it.id })
    }
    post("/conversations/{id}/messages") {
        val c = conv(); val u = me
        if (!c.group) c.members.firstOrNull { it != u.id }?.let { if (st.blocked(u.id, it)) fail(403, "blocked") }
        val mediaId = body.int("media_id") ?: body.obj("media")?.int("id")
        if (mediaId != null && st.media[mediaId] == null) fail(400, "unknown media")
        if ((s("text") ?: "").isBlank() && mediaId == null && body.obj("share") == null && body.obj("e2e") == null) fail(400, "empty message")
        val mentions = body.arr("mentions").mapNotNull { (it as? JsonPrimitive)?.let { p -> p.intOrNull ?: st.users.values.firstOrNull { x -> x.username == p.content }?.id } }
            .ifEmpty { Regex("@([A-Za-z0-9_.]+)").findAll(s("text") ?: "").mapNotNull { m -> st.users.values.firstOrNull { it.username == m.groupValues[1] }?.id }.toList() }
            .filter { it in c.members }
        val m = st.addMessage(c, u, s("text") ?: "") {
            this.mediaId = mediaId; share = body.obj("share"); e2e = body.obj("e2e"); this.mentions = mentions
            replyTo = body.int("reply_to") ?: body.int("reply_id"); link = body.obj("link")
            body.obj("media")?.str("key")?.let { k -> st.media[mediaId]?.key = k }
        }
        mentions.forEach { st.notify(it, "mention", u.id) { groupId = c.id.takeIf { c.group } } }
        obj("message" to messageJson(m))
    }
    delete("/messages/{id}") {
        val m = st.msgs[pi("id")] ?: notFound(); if (m.userId != me.id) fail(403, "not your message"); st.msgs.remove(m.id); ok()
    }
    put("/messages/{id}/reaction") {
        val m = st.msgs[pi("id")] ?: notFound("message not found"); st.memberConv(m.convId, me)
        val e = s("emoji")
        if (e.isNullOrEmpty() || m.reactions[me.id] == e) m.reactions.remove(me.id) else { m.reactions[me.id] = e; m.userId?.let { st.notify(it, "reaction", me.id) { comment = e } } }
        obj("reactions" to messageJson(m)["reactions"])
    }
    get("/messages/{id}/reactions") {
        val m = st.msgs[pi("id")] ?: notFound("message not found"); st.memberConv(m.convId, me)
        obj("reactions" to m.reactions.map { (uid, e) -> obj("user" to card(uid), "emoji" to e) })
    }
    get("/messages/{id}/readers") {
        val m = st.msgs[pi("id")] ?: notFound("message not found"); val c = st.memberConv(m.convId, me)
        val others = c.members.filter { it != m.userId }
        val readers = others.filter { (c.readUpto[it] ?: 0) >= m.id }
        obj("readers" to readers.mapNotNull { card(it) }, "unread" to others.size - readers.size)
    }
    get("/mentions") {
        val q = (q("q") ?: "").lowercase()
        val pool = q("conv")?.toIntOrNull()?.let { st.memberConv(it, me).members.mapNotNull { id -> st.users[id] } }
            ?: (st.follows.filter { it.first == me.id }.map { st.user(it.second) } + st.users.values).distinct()
        obj("users" to pool.filter { it.id != me.id && (q in it.username.lowercase() || q in it.displayName.lowercase()) }.take(20).map { card(it) })
    }
    get("/link-preview", locked = false) {
        val url = q("url") ?: fail(400, "url required")
        if (!url.startsWith("http://") && !url.startsWith("https://")) fail(400, "not a web address")
        obj("preview" to fetchPreview(url))
    }
    get("/groups/search") {
        val q = (q("q") ?: "").lowercase()
        obj("groups" to st.convs.values.filter { it.group && q in it.name.lowercase() && (it.flags["public"] == true || it.flags["open"] == true || me.id in it.members) }
            .map { obj("id" to it.id, "name" to it.name, "banner" to it.banner, "open" to (it.flags["open"] == true), "members" to it.members.size, "member" to (me.id in it.members)) })
    }

    // ---- raw uploads, stored and served back ----
    fun Req.upload(encrypted: Boolean): JsonObject {
        val kind = q("kind") ?: contentType?.substringBefore('/')?.takeIf { it in setOf("image", "video", "audio") } ?: "image"
        if (raw.isEmpty()) fail(400, "empty upload")
        val m = Media(st.nextId(), me.id, kind, raw, if (encrypted) "application/octet-stream" else contentType ?: "application/octet-stream").apply {
            width = qi("width", 0); height = qi("height", 0); duration = q("duration")?.toDoubleOrNull() ?: 0.0; this.encrypted = encrypted
        }
        st.media[m.id] = m
        return uploaded(m)
    }
    fun Req.thumb(): JsonObject {
        val m = st.media[pi("id")]?.takeIf { it.ownerId == me.id } ?: notFound("media not found"); m.thumb = raw; return uploaded(m)
    }
    for (prefix in listOf("", "/media")) {
        post("$prefix/encrypted") { upload(true) }
        post("$prefix/{id}/thumb") { thumb() }
    }
    post("/media") { upload(false) }
    get("/media/{id}", auth = false) { st.media[pi("id")]?.let { Raw(it.bytes, it.mime) } ?: notFound() }
    get("/media/{id}/thumb", auth = false) { st.media[pi("id")]?.let { Raw(it.thumb ?: it.bytes, if (it.thumb != null) "image/jpeg" else it.mime) } ?: notFound() }
    get("/attachments/{id}") { st.media[p("id").filter { it.isDigit() }.toIntOrNull() ?: notFound()]?.let { Raw(it.bytes, "application/octet-stream") } ?: notFound() }
    get("/attachments/{id}/thumb") { st.media[pi("id")]?.let { Raw(it.thumb ?: it.bytes, "application/octet-stream") } ?: notFound() }
}

/** An upload's answer: the MediaItem fields at the top level and again under "media". */
fun Req.uploaded(m: Media): JsonObject {
    val j = mediaJson(m)!!.let { if (m.encrypted) JsonObject(it + obj("url" to "${m.id}", "thumb" to "${m.id}/thumb")) else it }
    return JsonObject(j + obj("media" to j))
}
