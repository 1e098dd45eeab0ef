// Stand-in for the app's server: how stored things are shown to a viewer, with the JSON fields that
// the app's response classes (com.sybenix.app.data) read.
package stubs.server

import kotlinx.serialization.json.*
import kotlin.math.abs

val MILESTONES = listOf(0.0, 10.0, 25.0, 50.0, 100.0, 250.0, 500.0, 1000.0, 2500.0, 5000.0)
const val HYPERSPACE_AT = 10000.0
const val DAILY_CAP = 100.0
val VEHICLES = listOf("bike" to "land", "car" to "land", "train" to "land", "glider" to "air", "plane" to "air", "jet" to "air",
    "rocket" to "space", "shuttle" to "space", "station" to "space", "starship" to "space")

fun vehicleIndex(m: Double) = (MILESTONES.count { m >= it } - 1).coerceAtLeast(0)

fun Req.mediaUrl(id: Int?) = id?.let { "$origin/api/media/$it" }

fun Req.card(u: User, viewer: User? = user) = obj(
    "id" to u.id, "username" to u.username, "display_name" to u.displayName, "avatar" to mediaUrl(u.avatar),
    "vehicle" to vehicleIndex(st.momentum(u.id)), "is_me" to (viewer?.id == u.id),
    "following" to (viewer != null && st.following(viewer.id, u.id)), "follows_me" to (viewer != null && st.following(u.id, viewer.id)),
    "friend" to (viewer != null && st.following(viewer.id, u.id) && st.following(u.id, viewer.id)), "private" to u.locked)
fun Req.card(id: Int?) = id?.let { st.users[it] }?.let { card(it) }
fun Req.callUser(u: User) = obj("id" to u.id, "username" to u.username, "display_name" to u.displayName, "avatar" to mediaUrl(u.avatar))

fun Req.mediaJson(m: Media?) = m?.let {
    obj("id" to m.id, "kind" to m.kind, "url" to (if (m.encrypted) "${m.id}" else mediaUrl(m.id)),
        "thumb" to (if (m.encrypted) "${m.id}/thumb" else if (m.thumb != null) "$origin/api/media/${m.id}/thumb" else mediaUrl(m.id)),
        "width" to m.width, "height" to m.height, "duration" to m.duration, "encrypted" to m.encrypted, "key" to m.key, "mime" to m.mime,
        "archived" to false, "sensitive" to false)
}

// ---- rules and events ----
fun Store.ruleValue(r: Rule) = events.filter { it.ruleId == r.id && !it.undone }.sumOf { it.delta }
fun Store.origin(r: Rule): Pair<String, String> {
    val root = r.rootId?.let { rules[it] } ?: return "own" to ""
    root.groupId?.let { g -> return "group" to (convs[g]?.name ?: "") }
    return "user" to (root.ownerId?.let { users[it]?.username } ?: "")
}
fun Req.ruleJson(r: Rule) = obj("id" to r.id, "kind" to r.kind, "name" to r.name, "icon" to r.icon, "mode" to r.mode, "base" to r.base,
    "param" to r.param, "min_value" to r.minValue, "reset_days" to r.resetDays, "reset_unit" to r.resetUnit, "value" to st.ruleValue(r),
    "today_cost" to st.nextAmount(r), "last_value_at_sec" to st.nextAmount(r), "enabled" to true,
    "target_count" to 0, "target_unit" to null, "target_reached" to false,
    "public" to r.isPublic, "client_id" to r.clientId, "origin" to st.origin(r).first, "origin_label" to st.origin(r).second,
    "root_id" to r.rootId, "challenge_id" to r.challengeId, "idle_days" to r.idleDays, "idle_unit" to r.idleUnit, "idle_rule_id" to r.idleRuleId,
    "idle_paused" to false, "tappable" to r.tappable, "locked_by" to st.lockedBy(r), "strict" to r.strict, "idle_enabled" to r.idleEnabled)
fun Store.lockedBy(r: Rule): String? = r.challengeId?.let { challenges[it] }?.takeIf { !it.cancelled && dayOf(now()) <= it.endDay }?.title

fun Req.ruleDetail(r: Rule): JsonObject {
    val me = user
    val myCopy = me?.let { m -> st.rules.values.firstOrNull { it.ownerId == m.id && it.rootId == r.id } }
    val g = r.groupId?.let { st.convs[it] }
    val mine = r.ownerId != null && r.ownerId == me?.id
    val member = g != null && me != null && me.id in g.members
    val admin = g != null && me != null && (me.id in g.admins)
    return obj("id" to r.id, "kind" to r.kind, "name" to r.name, "icon" to r.icon, "mode" to r.mode, "base" to r.base, "param" to r.param,
        "min_value" to r.minValue, "reset_days" to r.resetDays, "reset_unit" to r.resetUnit, "owner" to card(r.ownerId ?: r.createdBy),
        "origin" to st.origin(r).first, "group_id" to r.groupId, "subscribers" to st.rules.values.count { it.rootId == r.id },
        "subscribed" to (myCopy != null), "my_copy_id" to myCopy?.id, "is_mine" to mine, "can_subscribe" to (!mine && myCopy == null && (r.isPublic || member)),
        "linked_from" to r.linkedFrom, "editable" to (mine || admin), "removable" to (mine || admin), "group_name" to g?.name, "group_member" to member,
        "group_image" to mediaUrl(g?.avatarMedia), "group_banner" to g?.banner, "members_only" to (g != null && !r.isPublic),
        "have_already" to (myCopy != null), "locked_by" to st.lockedBy(r), "idle_days" to r.idleDays,
        "idle_rule" to r.idleRuleId?.let { st.rules[it] }?.let { obj("id" to it.id, "name" to it.name, "icon" to it.icon, "kind" to it.kind) },
        "idle_paused" to false, "tappable" to r.tappable, "idle_unit" to r.idleUnit, "public" to r.isPublic)
}

fun eventJson(e: Event) = obj("id" to e.id, "kind" to e.kind, "label" to e.label, "icon" to e.icon, "delta" to e.delta, "at" to iso(e.at),
    "undoable" to (e.kind == "rule" && now() - e.at < DAY), "auto_from" to e.autoFrom)

// ---- decays ----
fun Req.userDecayDetail(u: User): JsonObject {
    val d = u.decay; val mine = u.id == user?.id; val pub = d["public"]?.jsonPrimitive?.booleanOrNull ?: false
    return obj("kind" to "user", "username" to u.username, "owner" to card(u), "id" to null, "name" to u.displayName,
        "followers" to st.users.values.count { it.decayFollowUser == u.id }, "following" to (user?.decayFollowUser == u.id),
        "public" to pub, "can_follow" to (pub && !mine), "members_only" to false, "editable" to mine, "removable" to false, "is_mine" to mine,
        "base" to d["base"], "threshold" to d["threshold"], "catalyst_mode" to d["catalyst_mode"], "catalyst_a" to d["catalyst_a"], "catalyst_b" to d["catalyst_b"])
}
fun Req.groupDecayDetail(d: GroupDecay): JsonObject {
    val g = st.convs[d.groupId]; val member = g != null && user != null && user.id in g.members
    val admin = g != null && user != null && user.id in g.admins
    return obj("kind" to "group", "id" to d.id, "name" to d.name, "group_id" to d.groupId, "group_name" to g?.name, "linked_from" to d.linkedFrom, "public" to d.isPublic,
        "followers" to st.users.values.count { it.decayFollowGroupDecay == d.id }, "following" to (user?.decayFollowGroupDecay == d.id),
        "can_follow" to member, "members_only" to true, "editable" to admin, "removable" to admin, "is_mine" to admin,
        "base" to d.base, "threshold" to d.threshold, "catalyst_mode" to d.catalystMode, "catalyst_a" to d.catalystA, "catalyst_b" to d.catalystB)
}
/** The decay that applies to u: the followed one, or u's own. */
fun Store.decayParams(u: User): Pair<Double, Double> {
    u.decayFollowGroupDecay?.let { groupDecays[it] }?.let { return it.base to it.threshold }
    val d = (u.decayFollowUser?.let { users[it] } ?: u).decay
    return (d["base"]?.jsonPrimitive?.doubleOrNull ?: 0.0) to (d["threshold"]?.jsonPrimitive?.doubleOrNull ?: 0.0)
}
fun Store.streak(uid: Int): Int {
    val days = events.filter { it.userId == uid && !it.undone && it.kind == "rule" }.map { dayOf(it.at) }.toSet()
    var d = dayOf(now()); var n = 0
    while (d in days) { n++; d = d.minusDays(1) }
    return n
}

// ---- the signed-in user's whole state ----
fun Req.appState(u: User): JsonObject {
    val m = st.momentum(u.id); val idx = vehicleIndex(m)
    val today = st.startOfToday()
    val gained = st.gainedSince(u.id, today)
    val players = st.users.values.map { st.gainedSince(it.id, today) }.filter { it != 0.0 }
    val (base, threshold) = st.decayParams(u)
    val own = st.rules.values.filter { it.ownerId == u.id }.sortedBy { u.ruleOrder.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    val follow = when {
        u.decayFollowUser != null -> st.users[u.decayFollowUser!!]?.let { f -> obj("kind" to "user", "label" to f.displayName, "username" to f.username) }
        u.decayFollowGroupDecay != null -> st.groupDecays[u.decayFollowGroupDecay!!]?.let { d ->
            obj("kind" to "group", "label" to d.name, "decay_id" to d.id, "group_id" to d.groupId, "name" to st.convs[d.groupId]?.name) }
        else -> null
    }
    val unreadMsgs = st.convs.values.filter { u.id in it.members }.sumOf { c -> st.unreadCount(c, u.id) }
    val myNotifs = st.notifs.filter { it.userId == u.id && !it.read }
    return obj(
        "challenge_credit" to 0.0,
        "unread" to obj("messages" to unreadMsgs, "notifications" to myNotifs.size),
        "user" to obj("id" to u.id, "username" to u.username, "display_name" to u.displayName, "bio" to u.bio, "avatar" to mediaUrl(u.avatar),
            "email" to u.email, "google_email" to u.googleEmail, "has_password" to (u.password != null), "needs_username" to u.needsUsername,
            "email_confirm" to (if (u.email != null && !u.emailConfirmed) obj("due" to iso(now() + 7 * DAY), "required" to false) else null),
            "election" to true, "private" to u.locked, "banner" to u.banner,
            "banners" to listOf("land", "air", "space").associateWith { u.banners[it] }, "hyperspace" to (m >= HYPERSPACE_AT), "ultra" to false,
            "followers" to st.follows.count { it.second == u.id }, "following" to st.follows.count { it.first == u.id }),
        "momentum" to m, "ranked_momentum" to m, "free_score" to 0.0, "normal_momentum" to st.normalMomentum(u.id), "hyper_momentum" to m,
        "vehicle" to obj("index" to idx, "next_at" to MILESTONES.getOrNull(idx + 1), "reached_at" to MILESTONES[idx],
            "milestones" to MILESTONES, "hyperspace_at" to HYPERSPACE_AT),
        "settings" to JsonObject(u.settings),
        "decay" to obj("base" to base, "threshold" to threshold, "catalyst_mode" to u.decay["catalyst_mode"], "catalyst_a" to u.decay["catalyst_a"],
            "catalyst_b" to u.decay["catalyst_b"], "streak" to st.streak(u.id), "today_gain" to gained,
            "tonight" to (if (m > threshold) -minOf(base, m - threshold) else 0.0), "public" to u.decay["public"], "follow" to follow,
            "global_gain_momentum_24h" to st.events.filter { it.userId == u.id && !it.undone && it.kind == "rule" && it.delta > 0 && it.at >= now() - DAY }.sumOf { it.delta }),
        "rules" to own.map { ruleJson(it) },
        "events" to st.events.filter { it.userId == u.id && !it.undone }.takeLast(30).reversed().map { eventJson(it) },
        "limit" to obj("cap" to DAILY_CAP, "gained" to gained, "remaining" to maxOf(0.0, DAILY_CAP - gained),
            "average" to (if (players.isEmpty()) 0.0 else players.average()), "bias" to 0.0, "players" to st.users.size,
            "today_average" to (if (players.isEmpty()) 0.0 else players.average()), "today_players" to players.size,
            "next_cap" to DAILY_CAP, "prev_cap" to DAILY_CAP, "day" to dayOf(now()).toString(), "tz" to "UTC", "provisional" to false),
        "extensions" to installedExtensions(u))
}

/** hyperspace: this request crossed the hyperspace threshold. */
fun Req.stateResponse(u: User, delta: Double? = null, milestone: Boolean = false, capped: Boolean = false, eventId: Int? = null, hyperspace: Boolean = false) =
    obj("state" to appState(u), "delta" to delta, "milestone" to milestone, "capped" to capped, "hyperspace" to hyperspace, "event_id" to eventId)

fun Req.bulk(u: User, done: Int, skipped: List<JsonObject>) = obj("state" to appState(u), "done" to done, "skipped" to skipped)

// ---- profile ----
fun Req.profile(u: User): JsonObject {
    val me = user; val m = st.momentum(u.id); val idx = vehicleIndex(m); val isMe = me?.id == u.id
    val hidden = u.locked && !isMe && (me == null || !st.following(me.id, u.id))
    val active = st.stories.values.filter { it.userId == u.id && !it.deleted && it.expiresAt > now() }
    val showHistory = u.settings["show_history"]?.jsonPrimitive?.booleanOrNull ?: true
    return JsonObject(card(u) + obj(
        "bio" to u.bio, "momentum" to m, "posts" to st.posts.values.count { it.userId == u.id },
        "followers_count" to st.follows.count { it.second == u.id }, "following_count" to st.follows.count { it.first == u.id },
        "next_at" to MILESTONES.getOrNull(idx + 1), "milestone_step" to (u.settings["milestone_step"]?.jsonPrimitive?.intOrNull ?: 1),
        "reached_at" to MILESTONES[idx],
        "rules" to (if (hidden) emptyList() else st.rules.values.filter { it.ownerId == u.id && it.isPublic }
            .map { obj("id" to it.id, "kind" to it.kind, "name" to it.name, "icon" to it.icon, "mode" to it.mode, "value" to st.ruleValue(it)) }),
        "history" to (if (hidden || !showHistory) emptyList() else st.events.filter { it.userId == u.id && !it.undone }.takeLast(20).reversed()
            .map { obj("kind" to it.kind, "label" to it.label, "icon" to it.icon, "delta" to it.delta, "at" to iso(it.at)) }),
        "locked" to u.locked, "requested" to (me != null && (me.id to u.id) in st.followRequests),
        "blocked" to (me != null && (me.id to u.id) in st.blocks),
        "story" to obj("active" to active.size, "unseen" to (me != null && active.any { me.id !in it.seen })),
        "banner" to u.banner, "competing" to true, "titles" to nineTitles().filter { it.second?.id == u.id }.map { it.first },
        "ranked_momentum" to m, "free_score" to 0.0,
        "decay" to (if (u.decay["public"]?.jsonPrimitive?.booleanOrNull == true || isMe) userDecayDetail(u) else null),
        "banners" to (if (isMe) listOf("land", "air", "space").associateWith { u.banners[it] } else null), "milestones" to MILESTONES))
}
