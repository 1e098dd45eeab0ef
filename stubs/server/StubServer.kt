// Stand-in for the app's server (see README): HTTP and the calls websocket on 127.0.0.1, served by
// okhttp's MockWebServer with a Dispatcher; routing, auth and errors are here, the logic is in the
// other files of stubs/server, the data in Store.
package stubs.server

import kotlinx.serialization.json.*
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.logging.Level
import java.util.logging.Logger

/** An error answered as {"error": message} with a non-2xx status. */
class ApiError(val status: Int, message: String) : Exception(message)

fun fail(status: Int, message: String): Nothing = throw ApiError(status, message)
fun notFound(what: String = "not found"): Nothing = fail(404, what)

/** Raw bytes answered as they are. */
class Raw(val bytes: ByteArray, val type: String)

/** One request as the handlers see it. */
class Req(val st: Store, val method: String, val url: HttpUrl, val params: Map<String, String>, val raw: ByteArray,
          val contentType: String?, val user: User?, val token: String? = null) {
    val body: JsonObject by lazy {
        if (raw.isEmpty()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(raw.decodeToString()) as JsonObject }.getOrElse { fail(400, "invalid JSON") }
    }
    val me: User get() = user ?: fail(401, "not signed in")
    /** scheme://host:port of this server, for absolute media URLs. */
    val origin: String get() = "${url.scheme}://${url.host}:${url.port}"
    fun p(name: String) = params.getValue(name)
    fun pi(name: String) = p(name).toIntOrNull() ?: notFound()
    fun q(name: String) = url.queryParameter(name)
    fun qi(name: String, def: Int) = q(name)?.toIntOrNull() ?: def
    fun s(key: String) = body.str(key)
    fun need(key: String) = s(key)?.takeIf { it.isNotBlank() } ?: fail(400, "$key required")
}

class Route(val method: String, val parts: List<String>, val auth: Boolean, val locked: Boolean, val h: Req.() -> Any?)

class Router {
    val routes = mutableListOf<Route>()
    private fun add(m: String, path: String, auth: Boolean, locked: Boolean, h: Req.() -> Any?) {
        routes += Route(m, path.trim('/').split('/'), auth, locked, h)
    }
    fun get(path: String, auth: Boolean = true, locked: Boolean = true, h: Req.() -> Any?) = add("GET", path, auth, locked, h)
    fun post(path: String, auth: Boolean = true, h: Req.() -> Any?) = add("POST", path, auth, true, h)
    fun put(path: String, auth: Boolean = true, h: Req.() -> Any?) = add("PUT", path, auth, true, h)
    fun delete(path: String, auth: Boolean = true, h: Req.() -> Any?) = add("DELETE", path, auth, true, h)

    /** The route for a method and path (segments after /api), with its {placeholders}; literal segments win. */
    fun match(method: String, segs: List<String>): Pair<Route, Map<String, String>>? {
        var pathSeen = false
        val hits = routes.mapNotNull { r ->
            if (r.parts.size != segs.size) return@mapNotNull null
            val ps = HashMap<String, String>()
            for (i in segs.indices) {
                val part = r.parts[i]
                if (part.startsWith("{")) ps[part.trim('{', '}')] = segs[i] else if (part != segs[i]) return@mapNotNull null
            }
            pathSeen = true
            if (r.method == method) r to ps else null
        }
        if (hits.isEmpty()) return if (pathSeen) fail(405, "method not allowed") else null
        return hits.maxBy { (r, _) -> r.parts.count { !it.startsWith("{") } }
    }
}

class StubServer {
    val store = Store()
    /** The version_code that /meta reports; the app compares it against its own 917272. */
    var latestVersionCode: Int get() = store.latestVersionCode; set(v) { store.latestVersionCode = v }
    /** Requests from an app older than this (X-App-Version) get 426. */
    var minVersionCode: Int get() = store.minVersionCode; set(v) { store.minVersionCode = v }
    private var server: MockWebServer? = null
    private val router = Router().apply {
        accountRoutes(store); ruleRoutes(store); socialRoutes(store); chatRoutes(store); callRoutes(store); extraRoutes(store)
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL, e.g. http://127.0.0.1:8080 */
    fun start(port: Int = 0): String {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        return "http://127.0.0.1:${s.port}"
    }

    fun shutdown() { server?.shutdown(); server = null }

    private fun json(status: Int, body: JsonElement) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    fun handle(rq: RecordedRequest): MockResponse {
        val url = rq.requestUrl ?: return json(400, err("bad request"))
        val segs = url.pathSegments.filter { it.isNotEmpty() }
        return try {
            if (segs.firstOrNull() != "api") notFound()
            val rest = segs.drop(1)
            if (rest == listOf("calls", "ws")) return callSocket(store, rq)
            val ver = rq.getHeader("X-App-Version")?.toIntOrNull()
            if (ver != null && ver < store.minVersionCode) fail(426, "update required")
            val (route, params) = router.match(rq.method ?: "GET", rest) ?: notFound()
            val token = rq.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
            val raw = rq.body.readByteArray()
            fun run(): Any? {
                val user = token?.let { store.userByToken(it) }
                if (route.auth && user == null) fail(401, "not signed in")
                return route.h(Req(store, rq.method ?: "GET", url, params, raw, rq.getHeader("Content-Type"), user, token))
            }
            when (val out = if (route.locked) synchronized(store) { run() } else run()) {
                is MockResponse -> out
                is Raw -> MockResponse().setHeader("Content-Type", out.type).setBody(okio.Buffer().write(out.bytes))
                is JsonElement -> json(200, out)
                else -> json(200, buildJsonObject { put("ok", true) })
            }
        } catch (e: ApiError) {
            json(e.status, err(e.message ?: "error"))
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, err(e.toString()))
        }
    }

    private fun err(m: String) = buildJsonObject { put("error", m) }
}

/** `mvn test-compile exec:exec@server -Dport=8080` */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val url = StubServer().start(port)
    println("Server stand-in listening on $url (API under $url/api)")
    Thread.currentThread().join()
}
