// Stand-in for the app's server: calls (start or join, state, leave, decline) and the calls
// websocket at /api/calls/ws: "hello" with the ICE servers, "signal" relayed between the members of
// a call, "media" (mic/cam) and "call" updates pushed to the conversation's members.
package stubs.server

import kotlinx.serialization.json.*
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

val ICE_SERVERS = listOf(obj("urls" to listOf("stun:127.0.0.1:3478"), "username" to null, "credential" to null))

fun Req.callInfo(c: CallS, viewer: User): JsonObject {
    val conv = st.conv(c.convId)
    val title = if (conv.group) conv.name else conv.members.firstOrNull { it != viewer.id }?.let { st.users[it]?.displayName } ?: ""
    return obj("id" to c.id, "conversation_id" to c.convId, "group" to conv.group, "title" to title, "video" to c.video, "status" to c.status,
        "reason" to c.reason, "started_by" to st.users[c.startedBy]?.let { callUser(it) }, "answered_at" to c.answeredAt?.let { iso(it) }, "max" to 8,
        "me" to c.peers[viewer.id]?.let { obj("state" to it.state, "device" to it.device) },
        "participants" to c.peers.values.mapNotNull { p -> st.users[p.userId]?.let {
            obj("user" to callUser(it), "state" to p.state, "seq" to p.seq, "mic" to p.mic, "cam" to p.cam) } })
}

fun Store.sendTo(uid: Int, msg: JsonObject) = sockets[uid]?.toList()?.forEach { it.send(msg.toString()) }

/** Pushes each member of the call's conversation their own view of the call. */
fun Req.broadcastCall(c: CallS) = st.conv(c.convId).members.forEach { uid ->
    st.users[uid]?.let { u -> st.sendTo(uid, obj("type" to "call", "call" to callInfo(c, u))) }
}

fun Req.endCall(c: CallS, reason: String) {
    c.status = "ended"; c.reason = reason; c.endedAt = now()
    c.peers.values.filter { it.state == "ringing" }.forEach { it.state = "missed" }
}

fun Req.afterLeave(c: CallS) {
    val joined = c.peers.values.count { it.state == "joined" }
    val ringing = c.peers.values.count { it.state == "ringing" }
    when {
        c.answeredAt != null && joined < 2 -> endCall(c, "ended")
        c.answeredAt == null && joined == 0 -> endCall(c, "cancelled")
        c.answeredAt == null && ringing == 0 && joined < 2 -> endCall(c, "declined")
    }
    broadcastCall(c)
}

fun Router.callRoutes(st: Store) {
    fun Req.call() = st.calls[pi("id")]?.also { st.memberConv(it.convId, me) } ?: notFound("call not found")
    fun Req.out(c: CallS) = obj("call" to callInfo(c, me), "ice_servers" to ICE_SERVERS)

    post("/conversations/{id}/call") {
        val conv = st.memberConv(pi("id"), me); val u = me
        val c = st.calls.values.lastOrNull { it.convId == conv.id && it.status != "ended" }
        if (c != null) {
            val p = c.peers.getOrPut(u.id) { Peer(u.id, "joined", c.peers.size) }
            p.state = "joined"; p.device = s("device"); p.cam = body.bool("video") ?: c.video
            if (c.answeredAt == null && c.peers.values.count { it.state == "joined" } >= 2) { c.status = "active"; c.answeredAt = now() }
            broadcastCall(c); return@post out(c)
        }
        if (!conv.group) conv.members.firstOrNull { it != u.id }?.let { o ->
            if (st.blocked(u.id, o)) fail(403, "blocked")
            if (st.calls.values.any { it.status != "ended" && it.peers[o]?.state == "joined" }) fail(409, "busy")
        }
        val video = body.bool("video") ?: false
        val n = CallS(st.nextId(), conv.id, video, u.id, now())
        conv.members.forEachIndexed { i, m -> n.peers[m] = Peer(m, if (m == u.id) "joined" else "ringing", i).also { p -> p.cam = video } }
        n.peers[u.id]!!.device = s("device")
        st.calls[n.id] = n
        n.msgId = st.addMessage(conv, u, "") { kind = "call"; callId = n.id }.id
        conv.members.filter { it != u.id }.forEach { st.notify(it, "call", u.id) { groupId = conv.id } }
        broadcastCall(n); out(n)
    }
    get("/calls/{id}") { out(call()) }
    post("/calls/{id}/leave") {
        val c = call(); c.peers[me.id]?.takeIf { it.state == "joined" || it.state == "ringing" }?.state = "left"
        if (c.status != "ended") afterLeave(c); out(c)
    }
    post("/calls/{id}/decline") {
        val c = call(); c.peers[me.id]?.takeIf { it.state == "ringing" }?.state = "declined"
        if (c.status != "ended") afterLeave(c); out(c)
    }
}

/** The websocket: the token comes as "Authorization: Bearer", as ?token=, or in a first {"type":"auth","token":…} message. */
fun callSocket(st: Store, rq: RecordedRequest): MockResponse {
    val url = rq.requestUrl!!
    val first = rq.getHeader("Authorization")?.removePrefix("Bearer ")?.trim() ?: url.queryParameter("token")
    val listener = object : WebSocketListener() {
        var uid: Int? = null
        fun auth(ws: WebSocket, token: String?): Boolean = synchronized(st) {
            val u = token?.let { st.userByToken(it) } ?: return false
            uid = u.id; st.sockets.getOrPut(u.id) { mutableSetOf() } += ws
            ws.send(obj("type" to "hello", "ice" to ICE_SERVERS, "user" to u.id).toString())
            // calls that are ringing or running for this user
            st.calls.values.filter { it.status != "ended" && u.id in it.peers }.forEach { c ->
                ws.send(obj("type" to "call", "call" to Req(st, "WS", url, emptyMap(), ByteArray(0), null, u).callInfo(c, u)).toString())
            }
            true
        }
        override fun onOpen(webSocket: WebSocket, response: Response) { if (first != null && !auth(webSocket, first)) webSocket.close(4001, "not signed in") }
        override fun onMessage(webSocket: WebSocket, text: String) {
            val m = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            val me = uid
            if (me == null) { if (!auth(webSocket, m.str("token"))) webSocket.close(4001, "not signed in"); return }
            synchronized(st) {
                val u = st.users[me] ?: return
                val r = Req(st, "WS", url, emptyMap(), ByteArray(0), null, u)
                val c = m.int("call")?.let { st.calls[it] } ?: return
                val p = c.peers[me] ?: return
                when (m.str("type")) {
                    "signal" -> {
                        val to = m.int("to") ?: return
                        if (c.status == "ended" || to !in c.peers) return
                        st.sendTo(to, obj("type" to "signal", "call" to c.id, "from" to me, "data" to m["data"]))
                    }
                    "media" -> { m.bool("mic")?.let { p.mic = it }; m.bool("cam")?.let { p.cam = it }; r.broadcastCall(c) }
                }
            }
        }
        fun drop(ws: WebSocket) = synchronized(st) { uid?.let { st.sockets[it]?.remove(ws) } }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { drop(webSocket); webSocket.close(1000, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { drop(webSocket) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { drop(webSocket) }
    }
    return MockResponse().withWebSocketUpgrade(listener)
}
