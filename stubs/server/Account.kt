// Stand-in for the app's server: sign-up, sign-in (password, Google id token), tokens, password
// reset and e-mail codes, meta, state, settings, push tokens and end-to-end keys.
package stubs.server

import kotlinx.serialization.json.*

private val USERNAME = Regex("^[A-Za-z0-9_.]{3,24}$")

fun Router.accountRoutes(st: Store) {
    fun Req.token(u: User) = obj("token" to st.issueToken(u))
    fun findLogin(login: String) = st.users.values.firstOrNull { it.username.equals(login, true) || it.email.equals(login, true) }
    fun checkUsername(name: String, self: User? = null) {
        if (!USERNAME.matches(name)) fail(400, "username: 3-24 letters, digits, _ or .")
        if (st.users.values.any { it !== self && it.username.equals(name, true) }) fail(409, "username taken")
    }

    post("/auth/register", auth = false) {
        val username = need("username"); val password = need("password")
        if (password.length < 6) fail(400, "password too short")
        checkUsername(username)
        val email = s("email")?.trim()?.takeIf { it.isNotEmpty() }
        if (email != null && st.users.values.any { it.email.equals(email, true) }) fail(409, "e-mail taken")
        val u = User(st.nextId(), username).apply {
            this.password = sha(password); this.email = email; s("display_name")?.let { displayName = it }; s("language")?.let { language = it }
        }
        st.users[u.id] = u
        if (email != null) st.sendMail(email, "Your confirmation code: ${st.newCode(email)}")
        token(u)
    }
    post("/auth/login", auth = false) {
        val login = s("login") ?: s("username") ?: s("email") ?: fail(400, "login required")
        val u = findLogin(login.trim())
        if (u?.password == null || u.password != sha(need("password"))) fail(401, "wrong login or password")
        token(u)
    }
    // The id token is the account's key: the same token signs in to the same account.
    post("/auth/google", auth = false) {
        val key = need("id_token")
        val u = st.users.values.firstOrNull { it.googleKey == key } ?: User(st.nextId(), "user${st.users.size + 1}").apply {
            googleKey = key; needsUsername = true; s("language")?.let { language = it }
            googleEmail = key.takeIf { '@' in it }
            st.users[id] = this
        }
        token(u)
    }
    // step 1 (the send-code screen): a code to the account's e-mail; step 2: login, code, new password
    post("/auth/password/code", auth = false) {
        val u = findLogin(need("login")) ?: notFound("no such account")
        val mail = u.email ?: fail(400, "no e-mail on this account")
        st.sendMail(mail, "Your password reset code: ${st.newCode("reset:" + u.username)}")
        obj("sent_to" to mail, "resend_in" to 60)
    }
    post("/auth/password/reset", auth = false) {
        val u = findLogin(need("login")) ?: notFound("no such account")
        if (st.codes["reset:" + u.username.lowercase()] != need("code")) fail(400, "wrong code")
        val pw = need("password"); if (pw.length < 6) fail(400, "password too short")
        st.codes.remove("reset:" + u.username.lowercase())
        u.password = sha(pw)
        st.tokens.values.removeAll { it == u.id }
        token(u)
    }
    post("/auth/logout") {
        me; token?.let { st.tokens.remove(it) }; ok()
    }

    get("/meta", auth = false) {
        obj("vehicles" to VEHICLES.map { (k, c) -> obj("key" to k, "label" to k.replaceFirstChar { it.uppercase() }, "category" to c) },
            "icons" to ICONS, "timezones" to listOf("UTC", "Europe/Berlin", "Europe/London", "America/New_York", "Asia/Tokyo"),
            "app" to obj("version_code" to st.latestVersionCode, "version_name" to "stand-in", "update_url" to "$origin/update"),
            "google_client_id" to "stand-in.apps.example", "mail" to true, "tab_icons" to ICONS.take(8))
    }
    get("/state") { stateResponse(me) }

    put("/settings") {
        val u = me
        for ((k, v) in body) when (k) {
            "username" -> { val n = (v as JsonPrimitive).content.trim(); checkUsername(n, u); u.username = n; u.needsUsername = false }
            "display_name" -> u.displayName = v.jsonPrimitive.content
            "bio" -> u.bio = v.jsonPrimitive.content
            "locked", "private" -> u.locked = v.jsonPrimitive.boolean
            "language" -> u.language = v.jsonPrimitive.content
            "banner" -> u.banner = (v as? JsonPrimitive)?.contentOrNull
            "banner_space", "banner_land", "banner_air" -> u.banners[k.removePrefix("banner_")] = (v as? JsonPrimitive)?.contentOrNull
            "avatar_media" -> u.avatar = (v as? JsonPrimitive)?.intOrNull
            else -> u.settings[k] = v
        }
        stateResponse(u)
    }
    post("/settings/password") {
        val u = me
        if (u.password != null && u.password != sha(s("old") ?: "")) fail(403, "wrong password")
        val pw = need("new"); if (pw.length < 6) fail(400, "password too short")
        u.password = sha(pw); ok()
    }
    // e-mail: set an address (a code is mailed), then confirm it with the code
    post("/settings/email") {
        val u = me; val mail = s("email")?.trim() ?: u.pendingEmail ?: u.email ?: fail(400, "email required")
        if (st.users.values.any { it !== u && it.email.equals(mail, true) }) fail(409, "e-mail taken")
        u.pendingEmail = mail
        st.sendMail(mail, "Your confirmation code: ${st.newCode(mail)}")
        obj("state" to appState(u), "sent_to" to mail, "resend_in" to 60)
    }
    post("/settings/email/confirm") {
        val u = me; val mail = u.pendingEmail ?: u.email ?: fail(400, "no e-mail to confirm")
        if (st.codes[mail.lowercase()] != need("code")) fail(400, "wrong code")
        st.codes.remove(mail.lowercase()); u.email = mail; u.pendingEmail = null; u.emailConfirmed = true
        stateResponse(u)
    }
    delete("/settings/avatar") { me.avatar = null; ok() }
    post("/settings/avatar") {
        val m = Media(st.nextId(), me.id, "image", raw, contentType ?: "image/jpeg"); st.media[m.id] = m; me.avatar = m.id
        obj("media" to mediaJson(m), "state" to appState(me))
    }
    delete("/account") {
        val id = me.id
        st.users.remove(id); st.tokens.values.removeAll { it == id }
        st.follows.removeAll { it.first == id || it.second == id }; st.rules.values.removeAll { it.ownerId == id }
        st.posts.values.removeAll { it.userId == id }; st.stories.values.removeAll { it.userId == id }
        st.convs.values.forEach { it.members.remove(id); it.admins.remove(id) }
        ok()
    }
    put("/decay") {
        for (k in listOf("base", "threshold", "catalyst_mode", "catalyst_a", "catalyst_b", "public")) body[k]?.let { me.decay[k] = it }
        stateResponse(me)
    }
    post("/momentum/lower") {
        val v = body.dbl("value") ?: fail(400, "value required")
        val cur = st.momentum(me.id); if (v < 0 || v >= cur) fail(400, "value must be below your momentum")
        val e = Event(st.nextId(), me.id, null, "lower", "Lowered", "arrow_downward", v - cur, now()); st.events += e
        stateResponse(me, delta = e.delta, eventId = e.id)
    }
    post("/push/register") { me.pushTokens += need("token"); ok() }
    delete("/push/register") { s("token")?.let { me.pushTokens.remove(it) } ?: me.pushTokens.clear(); ok() }

    get("/e2e/me") { obj("public" to me.e2ePublic, "backup" to me.e2eBackup) }
    put("/e2e/me") {
        val u = me
        if (u.e2ePublic != null && s("public") != u.e2ePublic && body.bool("replace") != true) fail(409, "keys exist")
        s("public")?.let { u.e2ePublic = it }; s("backup")?.let { u.e2eBackup = it }
        obj("public" to u.e2ePublic, "backup" to u.e2eBackup)
    }
}

val ICONS = listOf("star", "bolt", "fitness_center", "book", "water_drop", "bedtime", "directions_run", "self_improvement",
    "restaurant", "smoke_free", "code", "music_note", "brush", "savings", "spa", "pets")

