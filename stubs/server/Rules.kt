// Stand-in for the app's server: rules (own and group), triggers and undo, order, visibility,
// subscriptions, bulk actions, events, decays and decay follows.
package stubs.server

import kotlinx.serialization.json.*
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

fun Store.rule(id: Int) = rules[id] ?: notFound("rule not found")
fun Store.conv(id: Int) = convs[id] ?: notFound("conversation not found")
fun Store.memberConv(id: Int, u: User) = conv(id).also { if (u.id !in it.members) fail(403, "not a member") }
/** A conversation a member, or anyone for a public or open group, may read. */
fun Store.viewableConv(id: Int, u: User) = conv(id).also { if (u.id !in it.members && it.flags["public"] != true && it.flags["open"] != true) fail(403, "not a member") }
fun Store.adminConv(id: Int, u: User) = memberConv(id, u).also { if (u.id !in it.admins) fail(403, "admins only") }

private fun unitMs(unit: String) = when (unit) { "h", "hours" -> 3_600_000L; "w", "weeks" -> 7 * DAY; "m", "months" -> 30 * DAY; else -> DAY }

/** Whether the user's gains are capped by the daily limit (settings.daily_limit, the app's hyper mode). */
fun User.dailyLimit() = settings["daily_limit"]?.jsonPrimitive?.booleanOrNull ?: true

/** The amount the rule's next trigger applies (last_value_at_sec): base, stepped per trigger in the reset window like the
 *  app's ValueFormatter.clampStep (linear: minus param, exponential: times param, not below min_value), rounded like
 *  ValueFormatter.roundByMode (up for "acc", down otherwise). */
fun Store.nextAmount(r: Rule, at: Long = now()): Double {
    val from = if (r.resetDays > 0) at - r.resetDays * unitMs(r.resetUnit) else startOfToday()
    val n = events.count { it.ruleId == r.id && !it.undone && it.at >= from }
    val v = when (r.mode) { "linear" -> maxOf(r.minValue, r.base - r.param * n); "exponential" -> maxOf(r.minValue, r.base * r.param.pow(n)); else -> r.base }
    val stable = Math.round(v * 1e6) / 1e6
    return if (r.kind == "acc") ceil(stable) else floor(stable)
}

/** Applies one tap of a rule ("acc" rules add, others take momentum away; momentum stays >= 0; gains are cut to the
 *  daily cap when the user has the daily limit on); returns the event and whether the cap cut it. */
fun Store.trigger(u: User, r: Rule, at: Long, opId: String?): Pair<Event, Boolean> {
    opId?.let { id -> events.firstOrNull { it.opId == id && it.userId == u.id }?.let { return it to false } }
    val amount = nextAmount(r, at); val gain = r.kind == "acc"
    var applied = amount; var capped = false
    if (gain && u.dailyLimit()) {
        val left = floor(maxOf(0.0, DAILY_CAP - gainedSince(u.id, startOfToday())))
        if (amount > left) { applied = left; capped = true }
    }
    val delta = if (gain) applied else -minOf(applied, maxOf(0.0, momentum(u.id)))
    val e = Event(nextId(), u.id, r.id, "rule", r.name, r.icon, delta, at).also { it.opId = opId; it.full = if (gain) amount else -amount }
    events += e
    return e to capped
}

fun Store.subscribe(u: User, src: Rule): Rule {
    rules.values.firstOrNull { it.ownerId == u.id && it.rootId == src.id }?.let { return it }
    return Rule(nextId(), u.id, null).apply { copyFrom(src); rootId = src.id; challengeId = src.challengeId; createdBy = u.id }
        .also { rules[it.id] = it; u.ruleOrder += it.id; src.ownerId?.let { o -> notify(o, "subscribe", u.id) { ruleId = src.id } } }
}

fun Store.canSee(u: User, r: Rule) = r.ownerId == u.id || r.isPublic || r.groupId?.let { convs[it]?.members?.contains(u.id) } == true

fun Router.ruleRoutes(st: Store) {
    post("/rules") {
        val r = Rule(st.nextId(), me.id, null).apply { fill(body); createdBy = me.id }
        if (r.name.isBlank()) fail(400, "name required")
        st.rules[r.id] = r; me.ruleOrder += r.id
        stateResponse(me)
    }
    put("/rules/{id}") {
        val r = st.rule(pi("id")); if (r.ownerId != me.id) fail(403, "not your rule")
        st.lockedBy(r)?.let { fail(409, "locked by challenge $it") }
        r.fill(body); stateResponse(me)
    }
    delete("/rules/{id}") {
        val r = st.rule(pi("id")); if (r.ownerId != me.id) fail(403, "not your rule")
        st.lockedBy(r)?.let { fail(409, "locked by challenge $it") }
        st.rules.remove(r.id); me.ruleOrder.remove(r.id); stateResponse(me)
    }
    post("/rules/{id}/trigger") {
        val u = me; val r = st.rule(pi("id")); if (r.ownerId != u.id) fail(403, "not your rule")
        if (!r.tappable) fail(409, "rule is not tappable")
        val before = st.momentum(u.id)
        val at = parseTime(s("at"))?.coerceAtMost(now()) ?: now()
        val (e, capped) = st.trigger(u, r, at, s("op_id"))
        val after = st.momentum(u.id)
        stateResponse(u, e.delta, vehicleIndex(after) > vehicleIndex(before), capped, e.id, before < HYPERSPACE_AT && after >= HYPERSPACE_AT)
    }
    post("/events/{id}/undo") {
        val e = st.events.firstOrNull { it.id == pi("id") && it.userId == me.id } ?: notFound("event not found")
        if (e.undone) fail(409, "already undone")
        if (now() - e.at > DAY) fail(409, "too old to undo")
        e.undone = true
        stateResponse(me, -e.delta)
    }
    get("/events") {
        val before = q("before")?.toIntOrNull() ?: Int.MAX_VALUE
        obj("events" to st.events.filter { it.userId == me.id && !it.undone && it.id < before }.reversed().take(qi("limit", 30)).map { eventJson(it) })
    }
    put("/rules/order") { me.ruleOrder.clear(); me.ruleOrder += body.ints("ids"); ok() }
    post("/rules/{id}/subscribe") {
        val r = st.rule(pi("id")); if (!st.canSee(me, r) || r.ownerId == me.id) fail(403, "cannot subscribe")
        st.subscribe(me, r); stateResponse(me)
    }
    fun Req.bulkOn(ids: List<Int>, f: (Rule) -> String?): JsonObject {
        var done = 0; val skipped = mutableListOf<JsonObject>()
        for (id in ids) {
            val r = st.rules[id]
            val reason = if (r == null) "not_found" else f(r)
            if (reason == null) done++ else skipped += obj("id" to id, "reason" to reason, "challenge" to r?.let { st.lockedBy(it) })
        }
        return bulk(me, done, skipped)
    }
    post("/rules/remove-many") {
        bulkOn(body.ints("ids")) { r -> if (r.ownerId != me.id) "not_yours" else if (st.lockedBy(r) != null) "locked" else { st.rules.remove(r.id); me.ruleOrder.remove(r.id); null } }
    }
    post("/rules/subscribe-many") {
        bulkOn(body.ints("ids")) { r -> if (r.ownerId == me.id) "own" else if (!st.canSee(me, r)) "forbidden" else { st.subscribe(me, r); null } }
    }
    post("/rules/visibility-many") {
        val pub = body.bool("public") ?: fail(400, "public required")
        bulkOn(body.ints("ids")) { r -> if (r.ownerId != me.id) "not_yours" else { r.isPublic = pub; null } }
    }

    // ---- group rules ----
    get("/conversations/{id}/rules") {
        val c = st.viewableConv(pi("id"), me)
        obj("rules" to st.rules.values.filter { it.groupId == c.id }.map { ruleDetail(it) })
    }
    fun Req.groupRule(c: Conv, src: Rule?): Rule = Rule(st.nextId(), null, c.id).apply {
        if (src != null) { copyFrom(src); linkedFrom = src.groupId?.let { st.convs[it]?.name } ?: src.ownerId?.let { st.users[it]?.username } }
        else fill(body)
        isPublic = src?.isPublic ?: (body.bool("public") ?: false); createdBy = me.id
        if (name.isBlank()) fail(400, "name required")
        st.rules[id] = this
        c.members.filter { it != me.id }.forEach { m -> st.notify(m, "group_rule", me.id) { ruleId = id; groupId = c.id } }
    }
    post("/conversations/{id}/rules") {
        val c = st.memberConv(pi("id"), me)
        val src = (body.int("copy_rule") ?: body.int("from_rule"))?.let { st.rule(it) }
        if (src != null && !st.canSee(me, src)) fail(403, "cannot copy this rule")
        obj("rule" to ruleDetail(groupRule(c, src)))
    }
    put("/conversations/{id}/rules/{rid}") {
        val c = st.adminConv(pi("id"), me); val r = st.rule(pi("rid")); if (r.groupId != c.id) notFound()
        r.fill(body); obj("rule" to ruleDetail(r))
    }
    delete("/conversations/{id}/rules/{rid}") {
        val c = st.adminConv(pi("id"), me); val r = st.rule(pi("rid")); if (r.groupId != c.id) notFound()
        st.rules.remove(r.id); ok()
    }
    post("/conversations/{id}/rules/bulk") {
        val c = st.memberConv(pi("id"), me); val admin = me.id in c.admins
        when (val action = need("action")) {
            "copy" -> bulkOn(body.ints("ids")) { r -> if (!st.canSee(me, r)) "forbidden" else { groupRule(c, r); null } }
            "public", "private" -> bulkOn(body.ints("ids")) { r -> if (r.groupId != c.id || !admin) "forbidden" else { r.isPublic = action == "public"; null } }
            "remove" -> bulkOn(body.ints("ids")) { r -> if (r.groupId != c.id || !admin) "forbidden" else { st.rules.remove(r.id); null } }
            else -> fail(400, "unknown action")
        }
    }

    // ---- decays ----
    get("/decays/user/{username}") { obj("decay" to userDecayDetail(st.userBy(p("username")))) }
    get("/decays/{id}") { obj("decay" to groupDecayDetail(st.groupDecays[pi("id")] ?: notFound("decay not found"))) }
    get("/conversations/{id}/decays") {
        val c = st.conv(pi("id")); obj("decays" to st.groupDecays.values.filter { it.groupId == c.id }.map { groupDecayDetail(it) })
    }
    post("/conversations/{id}/decays") {
        val c = st.adminConv(pi("id"), me)
        val d = GroupDecay(st.nextId(), c.id)
        body.int("from_decay")?.let { src -> st.groupDecays[src]?.let { s -> d.fill(obj("name" to s.name, "base" to s.base, "threshold" to s.threshold,
            "catalyst_mode" to s.catalystMode, "catalyst_a" to s.catalystA, "catalyst_b" to s.catalystB)); d.linkedFrom = st.convs[s.groupId]?.name } ?: notFound("decay not found") }
            ?: body.str("from_user")?.let { st.userBy(it) }?.let { u -> d.fill(JsonObject(u.decay + ("name" to JsonPrimitive(u.displayName)))); d.linkedFrom = u.username }
            ?: d.fill(body)
        st.groupDecays[d.id] = d
        obj("decay" to groupDecayDetail(d))
    }
    put("/conversations/{id}/decays/{did}") {
        val c = st.adminConv(pi("id"), me); val d = st.groupDecays[pi("did")]?.takeIf { it.groupId == c.id } ?: notFound()
        d.fill(body); obj("decay" to groupDecayDetail(d))
    }
    delete("/conversations/{id}/decays/{did}") {
        val c = st.adminConv(pi("id"), me); val d = st.groupDecays[pi("did")]?.takeIf { it.groupId == c.id } ?: notFound()
        st.groupDecays.remove(d.id); st.users.values.filter { it.decayFollowGroupDecay == d.id }.forEach { it.decayFollowGroupDecay = null }; ok()
    }
    post("/decay/follow") {
        val u = me
        body.int("decay_id")?.takeIf { it > 0 }?.let { id ->
            val d = st.groupDecays[id] ?: notFound("decay not found"); st.memberConv(d.groupId, u)
            u.decayFollowGroupDecay = id; u.decayFollowUser = null
        } ?: run {
            val other = st.userBy(need("username"))
            if (other.id == u.id || other.decay["public"]?.jsonPrimitive?.booleanOrNull != true) fail(403, "cannot follow this decay")
            u.decayFollowUser = other.id; u.decayFollowGroupDecay = null
        }
        stateResponse(u)
    }
    delete("/decay/follow") { me.decayFollowUser = null; me.decayFollowGroupDecay = null; stateResponse(me) }
}
