// Stand-in for the app's server: posts, comments, likes, milestones, stories, highlights, profiles,
// follows and follow requests, blocks, user search, notifications, leaderboards, rankings, "nine"
// titles and the election.
package stubs.server

import kotlinx.serialization.json.*

fun Store.post(id: Int) = posts[id] ?: notFound("post not found")

fun Req.triggersJson(ts: List<JsonObject>) = ts.map { t ->
    val r = t.int("rule_id")?.let { st.rules[it] }
    obj("slide" to (t.int("slide") ?: 0), "rule_id" to r?.id, "name" to (r?.name ?: ""), "icon" to (r?.icon ?: ""), "kind" to (r?.kind ?: ""),
        "times" to (t.int("times") ?: 1), "points" to ((r?.base ?: 0.0) * (t.int("times") ?: 1)))
}
/** The rules a post or story says were done: each of the author's own rules is triggered that many times. */
fun Store.applyTriggers(u: User, ts: List<JsonObject>) = ts.forEach { t ->
    t.int("rule_id")?.let { rules[it] }?.takeIf { it.ownerId == u.id }?.let { r -> repeat(t.int("times") ?: 1) { trigger(u, r, now(), null) } }
}
fun Req.soundJson(s: JsonObject?) = s?.let {
    val m = it.int("media_id")?.let { id -> st.media[id] }
    val url = m?.let { mm -> mediaUrl(mm.id) } ?: it.str("id")?.let { id -> "$origin/api/songs/$id/preview" } ?: it.str("url") ?: ""
    obj("url" to url, "title" to (it.str("title") ?: ""), "duration" to (it.dbl("duration") ?: m?.duration ?: 0.0))
}
fun Req.commentJson(c: Comment, p: Post) = obj("id" to c.id, "text" to c.text, "at" to iso(c.at), "user" to card(st.user(c.userId)),
    "can_delete" to (user?.id == c.userId || user?.id == p.userId), "likes" to c.likes.size, "liked" to (user?.id in c.likes), "parent_id" to c.parentId)
fun Req.postJson(p: Post) = obj("id" to p.id, "kind" to p.kind, "text" to p.text, "vehicle" to p.vehicle, "at" to iso(p.at), "user" to card(st.user(p.userId)),
    "media" to p.mediaIds.mapNotNull { id -> mediaJson(st.media[id])?.let { m -> p.overlays?.get("$id")?.let { JsonObject(m + ("overlay" to it)) } ?: m } }, "tags" to p.tags.mapNotNull { card(it) }, "likes" to p.likes.size,
    "liked" to (user?.id in p.likes), "comments" to p.comments.size, "mine" to (user?.id == p.userId),
    "comment_list" to p.comments.filter { c -> user == null || !st.blocked(user.id, c.userId) }.map { commentJson(it, p) },
    "sound" to soundJson(p.sound), "location" to p.location, "triggers" to triggersJson(p.triggers),
    "rule" to p.ruleId?.let { st.rules[it] }?.let { r -> obj("id" to r.id, "name" to r.name, "icon" to r.icon, "kind" to r.kind, "mode" to r.mode, "base" to r.base, "updated" to false) })

fun Req.storyJson(s: Story): JsonObject {
    val mine = user?.id == s.userId
    val media = mediaJson(st.media[s.mediaId])?.let { JsonObject(it + obj("overlay" to s.overlay, "expires_at" to iso(s.expiresAt))) }
    return obj("id" to s.id, "at" to iso(s.at), "expires_at" to iso(s.expiresAt), "active" to (s.expiresAt > now()), "user" to card(st.user(s.userId)),
        "mine" to mine, "seen" to (mine || user?.id in s.seen), "media" to media, "triggers" to triggersJson(s.triggers), "sound" to soundJson(s.sound),
        "views" to (if (mine) s.seen.size else null), "can_reply" to (!mine && user != null), "duration" to s.duration)
}
fun Store.visibleTo(viewer: User?, owner: User) = viewer?.id == owner.id || (viewer != null && !blocked(viewer.id, owner.id) && (!owner.locked || following(viewer.id, owner.id)))

fun Req.highlightJson(h: Highlight): JsonObject {
    val ss = h.storyIds.mapNotNull { st.stories[it] }.filter { !it.deleted }
    return obj("id" to h.id, "title" to h.title, "cover" to ss.firstOrNull()?.let { mediaUrl(it.mediaId) }, "stories" to ss.map { storyJson(it) })
}

fun Req.notifJson(n: Notif) = obj("id" to n.id, "kind" to n.kind, "actor" to card(st.user(n.actorId)), "post_id" to n.postId,
    "post_thumb" to n.postId?.let { st.posts[it] }?.mediaIds?.firstOrNull()?.let { mediaUrl(it) },
    "challenge" to n.challengeId?.let { st.challenges[it] }?.let { c -> obj("id" to c.id, "title" to c.title, "conversation_id" to c.convId,
        "rank" to st.challengeRank(c, n.userId), "reward" to 0.0, "mode" to c.mode) },
    "read" to n.read, "at" to iso(n.at), "rule" to n.ruleId?.let { st.rules[it] }?.let { obj("id" to it.id, "name" to it.name) },
    "group" to n.groupId?.let { st.convs[it] }?.let { obj("id" to it.id, "name" to it.name) }, "comment" to n.comment)

fun Store.usersPage(r: Req, list: List<User>) = obj("users" to list.drop(r.qi("offset", 0)).take(r.qi("limit", 50)).map { r.card(it) })

/** Momentum in the period ("today" or all time). */
fun Store.score(uid: Int, period: String?) = if (period == "today") gainedSince(uid, startOfToday()) else momentum(uid)

/** The nine titles: (key, holder, value) computed from the stored data. */
fun Req.nineTitles(): List<Triple<String, User?, Double?>> {
    val metrics: Map<String, (User) -> Double> = linkedMapOf(
        "momentum" to { u -> st.momentum(u.id) }, "today" to { u -> st.gainedSince(u.id, st.startOfToday()) },
        "streak" to { u -> st.streak(u.id).toDouble() }, "followers" to { u -> st.follows.count { it.second == u.id }.toDouble() },
        "posts" to { u -> st.posts.values.count { it.userId == u.id }.toDouble() },
        "likes" to { u -> st.posts.values.filter { it.userId == u.id }.sumOf { it.likes.size }.toDouble() },
        "rules" to { u -> st.rules.values.count { it.ownerId == u.id }.toDouble() },
        "subscribers" to { u -> st.rules.values.filter { it.ownerId == u.id }.sumOf { r -> st.rules.values.count { it.rootId == r.id } }.toDouble() },
        "stories" to { u -> st.stories.values.count { it.userId == u.id }.toDouble() })
    return metrics.map { (k, f) ->
        val best = st.users.values.map { it to f(it) }.filter { it.second > 0 }.maxByOrNull { it.second }
        Triple(k, best?.first, best?.second)
    }
}

fun Req.electionJson(): JsonObject {
    val tally = st.votes.values.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }
    val needed = 3
    return obj("open" to true, "closes_at" to iso(st.startOfToday() + 7 * DAY), "opened_at" to iso(st.startOfToday()),
        "voters" to st.votes.size, "needed" to needed, "my_vote" to user?.let { st.votes[it.id] }?.let { card(it) },
        "top" to tally.take(10).mapNotNull { (id, n) -> card(id)?.let { obj("user" to it, "votes" to n) } },
        "larper" to tally.firstOrNull()?.takeIf { it.value >= needed }?.let { card(it.key) }, "next_at" to null)
}

fun Router.socialRoutes(st: Store) {
    // ---- posts ----
    post("/posts") {
        val u = me
        val ids = body.ints("media_ids"); ids.forEach { id -> if (st.media[id]?.ownerId != u.id) fail(400, "unknown media $id") }
        val p = Post(st.nextId(), u.id, "post", s("text") ?: "", now()).apply {
            mediaIds = ids
            tags = body.arr("tags").mapNotNull { t -> (t as? JsonPrimitive)?.let { it.intOrNull ?: st.users.values.firstOrNull { x -> x.username == it.content }?.id } }
            location = body.obj("location"); sound = body.obj("sound"); ruleId = body.int("rule_id"); overlays = body.obj("overlays")
            triggers = body.arr("triggers").mapNotNull { it as? JsonObject }
        }
        if (p.text.isBlank() && p.mediaIds.isEmpty()) fail(400, "empty post")
        st.posts[p.id] = p; st.applyTriggers(u, p.triggers)
        p.tags.forEach { st.notify(it, "tag", u.id) { postId = p.id } }
        obj("post" to postJson(p))
    }
    post("/posts/milestone") {
        val u = me; val idx = vehicleIndex(st.momentum(u.id))
        val p = Post(st.nextId(), u.id, "milestone", "", now()).apply { vehicle = s("vehicle") ?: VEHICLES[idx.coerceIn(0, VEHICLES.size - 1)].first }
        st.posts[p.id] = p; obj("post" to postJson(p))
    }
    get("/posts/{id}") {
        val p = st.post(pi("id")); if (!st.visibleTo(user, st.user(p.userId))) fail(403, "private"); obj("post" to postJson(p))
    }
    delete("/posts/{id}") { val p = st.post(pi("id")); if (p.userId != me.id) fail(403, "not your post"); st.posts.remove(p.id); ok() }
    post("/posts/{id}/like") {
        val p = st.post(pi("id"))
        if (!p.likes.remove(me.id)) { p.likes += me.id; st.notify(p.userId, "like", me.id) { postId = p.id } }
        obj("post" to postJson(p))
    }
    delete("/posts/{id}/like") { val p = st.post(pi("id")); p.likes.remove(me.id); obj("post" to postJson(p)) }
    post("/posts/{id}/comments") {
        val p = st.post(pi("id")); val text = need("text")
        val parent = body.int("parent_id")?.let { id -> p.comments.firstOrNull { it.id == id } ?: notFound("comment not found") }
        val c = Comment(st.nextId(), p.id, me.id, text, parent?.id, now()); p.comments += c
        st.notify(p.userId, "comment", me.id) { postId = p.id; comment = text }
        parent?.let { st.notify(it.userId, "reply", me.id) { postId = p.id; comment = text } }
        obj("post" to postJson(p))
    }
    fun findComment(id: Int) = st.posts.values.firstNotNullOfOrNull { p -> p.comments.firstOrNull { it.id == id }?.let { it to p } } ?: notFound("comment not found")
    delete("/comments/{id}") {
        val (c, p) = findComment(pi("id")); if (c.userId != me.id && p.userId != me.id) fail(403, "cannot delete")
        p.comments.removeAll { it.id == c.id || it.parentId == c.id }; obj("post" to postJson(p))
    }
    post("/comments/{id}/like") {
        val (c, p) = findComment(pi("id")); if (c.likes.add(me.id)) st.notify(c.userId, "comment_like", me.id) { postId = p.id; comment = c.text }
        obj("post" to postJson(p))
    }
    delete("/comments/{id}/like") { val (c, p) = findComment(pi("id")); c.likes.remove(me.id); obj("post" to postJson(p)) }
    get("/comments/{id}/likes") { val (c, _) = findComment(pi("id")); st.usersPage(this, c.likes.map { st.user(it) }) }
    get("/users/{id}/posts") {
        val u = st.userBy(p("id")); val before = q("before")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val list = if (!st.visibleTo(user, u)) emptyList() else st.posts.values.filter { it.userId == u.id && it.id < before }.reversed().take(qi("limit", 30))
        obj("posts" to list.map { postJson(it) }, "following" to st.follows.count { it.first == u.id })
    }
    // the home feed: own posts and those of followed users
    get("/feed") {
        val u = me; val before = q("before")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val list = st.posts.values.filter { (it.userId == u.id || st.following(u.id, it.userId)) && it.id < before }.reversed().take(qi("limit", 30))
        obj("posts" to list.map { postJson(it) }, "following" to st.follows.count { it.first == u.id })
    }

    // ---- stories and highlights ----
    post("/stories") {
        val u = me; val mid = body.int("media_id") ?: fail(400, "media_id required")
        if (st.media[mid]?.ownerId != u.id) fail(400, "unknown media")
        val s = Story(st.nextId(), u.id, mid, now()).apply {
            overlay = body.obj("overlay") ?: body.obj("overlays")?.values?.firstOrNull() as? JsonObject
            sound = body.obj("sound"); triggers = body.arr("triggers").mapNotNull { it as? JsonObject }; body.dbl("duration")?.let { duration = it }
        }
        st.stories[s.id] = s; st.applyTriggers(u, s.triggers); obj("story" to storyJson(s))
    }
    get("/stories") {
        val u = me
        val rows = st.stories.values.filter { !it.deleted && it.expiresAt > now() && (it.userId == u.id || st.following(u.id, it.userId)) }
            .groupBy { it.userId }.map { (uid, ss) -> obj("user" to card(st.user(uid)), "stories" to ss.map { storyJson(it) }, "unseen" to ss.any { u.id !in it.seen && uid != u.id }) }
        obj("rows" to rows)
    }
    get("/stories/archive") { obj("stories" to st.stories.values.filter { it.userId == me.id && !it.deleted }.reversed().take(qi("limit", 60)).map { storyJson(it) }) }
    fun Req.story() = st.stories[pi("id")]?.takeIf { !it.deleted } ?: notFound("story not found")
    get("/stories/{id}") { val s = story(); if (!st.visibleTo(user, st.user(s.userId))) fail(403, "private"); obj("story" to storyJson(s)) }
    delete("/stories/{id}") { val s = story(); if (s.userId != me.id) fail(403, "not your story"); s.deleted = true; ok() }
    post("/stories/{id}/seen") { val s = story(); if (s.userId != me.id) s.seen.putIfAbsent(me.id, now()); ok() }
    get("/stories/{id}/viewers") {
        val s = story(); if (s.userId != me.id) fail(403, "not your story")
        obj("viewers" to s.seen.entries.reversed().drop(qi("offset", 0)).take(qi("limit", 50)).map { (uid, at) -> obj("user" to card(uid), "at" to iso(at)) })
    }
    post("/stories/{id}/reply") {
        val s = story(); val owner = st.user(s.userId); if (owner.id == me.id) fail(400, "own story")
        val c = st.direct(me, owner)
        val m = st.addMessage(c, me, need("text")) { share = obj("kind" to "story", "id" to s.id) }
        obj("message" to messageJson(m))
    }
    get("/users/{username}/stories") {
        val u = st.userBy(p("username"))
        obj("stories" to (if (!st.visibleTo(user, u)) emptyList() else st.stories.values.filter { it.userId == u.id && !it.deleted && it.expiresAt > now() }.map { storyJson(it) }))
    }
    get("/users/{id}/highlights") { val u = st.userBy(p("id")); obj("highlights" to st.highlights.values.filter { it.userId == u.id }.map { highlightJson(it) }) }
    post("/highlights") {
        val h = Highlight(st.nextId(), me.id, need("title"))
        h.storyIds += body.ints("story_ids").filter { st.stories[it]?.userId == me.id }
        st.highlights[h.id] = h; obj("highlight" to highlightJson(h))
    }
    put("/highlights/{id}") {
        val h = st.highlights[pi("id")]?.takeIf { it.userId == me.id } ?: notFound("highlight not found")
        s("title")?.let { h.title = it }
        h.storyIds.removeAll(body.ints("remove").toSet())
        body.ints("add").filter { st.stories[it]?.userId == me.id && it !in h.storyIds }.forEach { h.storyIds += it }
        if (h.storyIds.isEmpty()) st.highlights.remove(h.id)
        obj("highlight" to highlightJson(h))
    }
    delete("/highlights/{id}") { st.highlights[pi("id")]?.takeIf { it.userId == me.id }?.let { st.highlights.remove(it.id) }; ok() }

    // ---- users ----
    get("/users/search") {
        val q = (q("q") ?: "").trim().lowercase()
        st.usersPage(this, st.users.values.filter { u -> (q.isEmpty() || q in u.username.lowercase() || q in u.displayName.lowercase()) && (user == null || !st.blocked(user.id, u.id)) })
    }
    get("/users/{id}") { val u = st.userBy(p("id")); if (user != null && (u.id to user.id) in st.blocks) notFound("user not found"); obj("profile" to profile(u)) }
    post("/users/{username}/follow") {
        val u = st.userBy(p("username")); if (u.id == me.id) fail(400, "cannot follow yourself"); if (st.blocked(me.id, u.id)) fail(403, "blocked")
        if (u.locked) { if (st.followRequests.add(me.id to u.id)) st.notify(u.id, "follow_request", me.id) }
        else if (st.follows.add(me.id to u.id)) st.notify(u.id, "follow", me.id)
        obj("profile" to profile(u))
    }
    delete("/users/{username}/follow") {
        val u = st.userBy(p("username")); st.follows.remove(me.id to u.id); st.followRequests.remove(me.id to u.id); obj("profile" to profile(u))
    }
    get("/users/{id}/following") { val u = st.userBy(p("id")); st.usersPage(this, st.follows.filter { it.first == u.id }.map { st.user(it.second) }) }
    get("/users/{id}/followers") { val u = st.userBy(p("id")); st.usersPage(this, st.follows.filter { it.second == u.id }.map { st.user(it.first) }) }
    post("/users/{id}/block") {
        val u = st.userBy(p("id")); if (u.id == me.id) fail(400, "cannot block yourself")
        st.blocks += me.id to u.id; st.follows.removeAll { it == me.id to u.id || it == u.id to me.id }; obj("profile" to profile(u))
    }
    delete("/users/{id}/block") { val u = st.userBy(p("id")); st.blocks.remove(me.id to u.id); obj("profile" to profile(u)) }
    get("/blocks") { st.usersPage(this, st.blocks.filter { it.first == me.id }.map { st.user(it.second) }) }
    get("/follow-requests") { st.usersPage(this, st.followRequests.filter { it.second == me.id }.map { st.user(it.first) }) }
    post("/follow-requests/{username}/accept") {
        val u = st.userBy(p("username"))
        if (!st.followRequests.remove(u.id to me.id)) notFound("no such request")
        st.follows += u.id to me.id; st.notify(u.id, "follow_accepted", me.id); ok()
    }
    delete("/follow-requests/{username}") {
        val u = st.userBy(p("username")); st.followRequests.remove(u.id to me.id); st.followRequests.remove(me.id to u.id); ok()
    }

    // ---- notifications ----
    get("/notifications") {
        val before = q("before")?.toIntOrNull() ?: Int.MAX_VALUE
        val list = st.notifs.filter { it.userId == me.id && it.id < before }.reversed().take(qi("limit", 30))
        val out = obj("items" to list.map { notifJson(it) }, "requests" to st.followRequests.count { it.second == me.id })
        list.forEach { it.read = true }
        out
    }

    // ---- leaderboards and rankings, computed from stored momentum ----
    get("/leaderboard") {
        val u = me; val period = q("period"); val offset = qi("offset", 0); val limit = qi("limit", 50)
        when (val scope = q("scope") ?: "global") {
            "groups" -> {
                val ranked = st.convs.values.filter { it.group }.map { c -> c to c.members.sumOf { st.score(it, period) } }
                    .sortedByDescending { it.second }.mapIndexed { i, (c, total) ->
                        obj("rank" to i + 1, "id" to c.id, "name" to c.name, "banner" to c.banner, "members" to c.members.size, "total" to total,
                            "member" to (u.id in c.members), "delta" to c.members.sumOf { st.gainedSince(it, st.startOfToday()) }) }
                obj("groups" to ranked.drop(offset).take(limit), "mine" to ranked.filter { it.bool("member") == true }, "total" to ranked.size)
            }
            else -> {
                val pool = st.users.values.filter { scope != "friends" || it.id == u.id || st.following(u.id, it.id) }.filter { !st.blocked(u.id, it.id) }
                val ranked = pool.map { it to st.score(it.id, period) }.sortedByDescending { it.second }.mapIndexed { i, (x, m) ->
                    obj("rank" to i + 1, "momentum" to m, "competing" to true, "user" to card(x), "delta" to st.gainedSince(x.id, st.startOfToday())) }
                obj("entries" to ranked.drop(offset).take(limit), "me" to ranked.firstOrNull { it.obj("user")?.int("id") == u.id }, "total" to ranked.size)
            }
        }
    }
    get("/conversations/{id}/ranking") {
        val c = st.viewableConv(pi("id"), me); val period = q("period")
        obj("entries" to c.members.map { st.user(it) }.map { it to st.score(it.id, period) }.sortedByDescending { it.second }.mapIndexed { i, (x, m) ->
            obj("rank" to i + 1, "momentum" to m, "competing" to true, "user" to card(x), "delta" to st.gainedSince(x.id, st.startOfToday())) })
    }
    get("/nine") {
        obj("titles" to nineTitles().map { (k, holder, v) ->
            obj("key" to k, "holder" to holder?.let { card(it) }, "value" to v, "mine" to null, "total" to st.users.size) }, "election" to electionJson())
    }
    get("/nine/election") { obj("election" to electionJson()) }
    post("/nine/election/vote") {
        val cand = st.userBy(s("username") ?: body.int("user_id")?.toString() ?: fail(400, "username required"))
        if (cand.id == me.id) fail(400, "cannot vote for yourself")
        st.votes[me.id] = cand.id; obj("election" to electionJson())
    }
}
