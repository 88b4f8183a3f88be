// Stand-in for the middleware API server that the app's Retrofit interface (data_net Api.kt) talks to,
// which can't be had: a small working replacement on this machine. It serves, under /wbs/, the
// endpoints the app's jobs call, in the shapes its response classes parse, from the data set in
// Catalog.kt: login with PID and PIN, username and password, phone number and SMS code, or as a guest sets a session cookie; calls without
// a session get HTTP 401; profiles, favourites, watched marks, continue-watching positions and
// recently watched channels change and stay changed in memory. Stream URLs point at a tiny HLS
// stream (media/: two video renditions, two audio languages, subtitles) it serves itself, images are solid PNGs it makes. Nothing here sells or
// unlocks content: items outside the account's packages stay locked, and their stream URLs are
// refused.
package backend

import com.google.gson.GsonBuilder
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** Starts the stand-in on the port given (default 8090); the app reaches it through INSTANCE_DOMAIN_URL. */
fun main(args: Array<String>) {
    val backend = Backend(args.getOrNull(0)?.toInt() ?: 8090).start()
    println("Backend stand-in listening on http://localhost:${backend.port}/wbs/")
}

/** port 0 takes a free port (for tests); media is the folder of the HLS segments. */
class Backend(
    port: Int = 0,
    host: InetAddress = InetAddress.getLoopbackAddress(),
    private val media: File = File(System.getProperty("backend.media") ?: "stubs/backend/media"),
) {
    private val server = HttpServer.create(InetSocketAddress(host, port), 0)
    private val gson = GsonBuilder().serializeNulls().create()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val accounts = java.util.concurrent.CopyOnWriteArrayList(Catalog.accounts)
    private val states = ConcurrentHashMap((accounts + Catalog.guest).associate { it.id to AccountState(it) })
    private val qrCodes = ConcurrentHashMap<String, Qr>()
    private val devices = ConcurrentHashMap<String, Int>()
    private val accessTokens = ConcurrentHashMap<String, Account>()
    private val routes = routes()

    val port: Int get() = server.address.port

    fun start(): Backend {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    // ---------------------------------------------------------------- state

    private class ProfileState(val id: Int, var name: String, var avatar: String?, val kids: Boolean, var kidsType: Int?) {
        val favourites = ConcurrentHashMap<String, MutableSet<Int>>()
        val positions = LinkedHashMap<String, Int>()
        val watched = mutableSetOf<String>()
        val recentChannels = ArrayList<Int>()
        fun fav(kind: String) = favourites.getOrPut(kind) { linkedSetOf() }
    }

    private class AccountState(val account: Account) {
        val profiles = account.profileNames.mapIndexed { i, n -> ProfileState(account.id * 100 + i + 1, n, listOf("fox", "hamster", "moose", "rabbit", "racoon", "zebra")[i % 6], n == "Kids", if (n == "Kids") 1 else null) }.toMutableList()
        var nextProfileId = account.id * 100 + profiles.size + 1
        var switchLocked = false
        var pushToken: String? = null
        var termsAccepted = false
        val announcements = ArrayList(Catalog.announcements[account.id].orEmpty())
    }

    private class Session(val state: AccountState, var profileId: Int?, val device: String?) {
        val profile: ProfileState
            get() = state.profiles.firstOrNull { it.id == profileId } ?: state.profiles.first()
    }

    private class Qr(val id: String, val expires: Instant) {
        @Volatile var account: AccountState? = null
    }

    private class Fail(val code: Int, val errorCode: String?, message: String) : Exception(message)

    private class Reply(val code: Int, val type: String, val bytes: ByteArray?, val headers: Map<String, String> = emptyMap())

    private class Call(val ex: HttpExchange, val segs: List<String>, val query: Map<String, List<String>>, val body: JsonObject?, val session: Session?) {
        fun q(name: String) = query[name]?.firstOrNull()
        fun int(i: Int) = segs[i].toIntOrNull() ?: throw Fail(404, null, "Not found")
        val root: String get() = "http://" + (ex.requestHeaders.getFirst("Host") ?: "localhost")
        val s: Session get() = session ?: throw Fail(401, null, "Session does not exist or expired")
        val account get() = s.state.account
        val profile get() = s.profile
        fun str(name: String) = body?.get(name)?.takeIf { !it.isJsonNull }?.asString
        fun bool(name: String) = body?.get(name)?.takeIf { !it.isJsonNull }?.asBoolean
    }

    /** v2: the old API answers with the bare payload, not the {payload, status} envelope. */
    private class Route(val method: String, pattern: String, val open: Boolean, val v2: Boolean, val handler: (Call) -> Any?) {
        val parts = pattern.split('/')
        fun matches(method: String, segs: List<String>) = method == this.method && parts.size == segs.size &&
            parts.indices.all { parts[it] == "*" || parts[it] == segs[it] }
    }

    // ---------------------------------------------------------------- dispatch

    private fun handle(ex: HttpExchange) {
        // Segments are decoded one by one, so an encoded "/" in a path value stays inside its segment.
        val segs = ex.requestURI.rawPath.split('/').map { URLDecoder.decode(it, "UTF-8").trim() }.filter { it.isNotEmpty() }
        val reply = try {
            when (segs.firstOrNull()) {
                "wbs" -> api(ex, segs.drop(1))
                "media" -> media(segs.drop(1))
                "img" -> Reply(200, "image/png", placeholder(segs.drop(1).joinToString("/"), ex.requestURI.query))
                "shop" -> shopPage(parseQuery(ex.requestURI.rawQuery)["token"]?.firstOrNull())
                else -> throw Fail(404, null, "Not found")
            }
        } catch (f: Fail) {
            json(f.code, envelope(null, "ERROR", f.errorCode, f.message))
        } catch (e: Exception) {
            json(500, envelope(null, "ERROR", "WG0500", e.toString()))
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.set("Content-Type", reply.type)
        if (reply.bytes == null) {
            ex.sendResponseHeaders(reply.code, -1)
        } else {
            ex.sendResponseHeaders(reply.code, reply.bytes.size.toLong())
            ex.responseBody.write(reply.bytes)
        }
    }

    private fun api(ex: HttpExchange, all: List<String>): Reply {
        // The first segment is the platform or device type ("STB", "ANDROID", ...) except on the
        // paths that start right at api/ or logout.
        val segs = if (all.firstOrNull() in setOf("api", "logout")) all else all.drop(1)
        val query = parseQuery(ex.requestURI.rawQuery)
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = runCatching { JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject }.getOrNull()
        val token = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("SESSION=") }?.removePrefix("SESSION=")
        val call = Call(ex, segs, query, body, token?.let { sessions[it] })
        val route = routes.firstOrNull { it.matches(ex.requestMethod, segs) } ?: throw Fail(404, null, "Not found")
        if (!route.open) call.s
        val reply = when (val result = route.handler(call)) {
            is Reply -> result
            else -> json(200, if (route.v2) (result ?: mapOf("status" to "OK")) else envelope(result, "OK", null, null))
        }
        // While an announcement waits for the account, every answer to its devices says so.
        val waiting = call.session?.state?.let { synchronized(it) { it.announcements.isNotEmpty() } } == true
        return if (waiting) Reply(reply.code, reply.type, reply.bytes, reply.headers + ("X-Announcement" to "true")) else reply
    }

    private fun envelope(payload: Any?, status: String, errorCode: String?, message: String?) =
        linkedMapOf("payload" to payload, "status" to status, "errorCode" to errorCode, "message" to message)

    private fun json(code: Int, value: Any?, headers: Map<String, String> = emptyMap()) =
        Reply(code, "application/json;charset=UTF-8", gson.toJson(value).toByteArray(), headers)

    private fun parseQuery(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { it.split('=', limit = 2) }
        .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })

    // ---------------------------------------------------------------- routes

    private fun routes(): List<Route> {
        val r = ArrayList<Route>()
        fun on(method: String, pattern: String, open: Boolean = false, v2: Boolean = false, h: (Call) -> Any?) = r.add(Route(method, pattern, open, v2, h))

        // login and session
        on("POST", "auth", open = true) { c -> login(c, findAccount(c).also { a -> c.str("serialNumber")?.let { devices[it] = a.id } }) }
        on("POST", "auth/guest", open = true) { login(it, Catalog.guest) }
        // sign-in by phone: the SMS code the server would send goes to the console; the pending sign-in is the id.
        on("POST", "auth/phone/init", open = true) { c ->
            val number = c.str("phoneNumber").orEmpty().filter { it.isDigit() }
            val account = Catalog.phones[number]?.let { id -> accounts.first { it.id == id } } ?: throw Fail(400, "WG0027", "Phone number is not valid")
            val sms = PhoneSignIn(UUID.randomUUID().toString(), number, account)
            phoneSignIns[sms.id] = sms
            mapOf("id" to sms.id, "remainsSeconds" to sendSms(sms))
        }
        on("POST", "auth/phone/resend", open = true) { c ->
            val sms = phoneSignIn(c)
            mapOf("id" to sms.id, "remainsSeconds" to sendSms(sms))
        }
        on("POST", "auth/phone", open = true) { c ->
            val sms = phoneSignIn(c)
            if (c.str("code")?.trim() != sms.code) throw Fail(400, "WG0100", "Invalid verification code")
            phoneSignIns.remove(sms.id)
            c.str("serialNumber")?.let { devices[it] = sms.account.id }
            login(c, sms.account)
        }
        on("POST", "logout", v2 = true) { c -> sessions.values.remove(c.s); c.s.device?.let { devices.remove(it) }; Reply(200, "application/json", "{\"status\":\"OK\"}".toByteArray(), mapOf("Set-Cookie" to "SESSION=; Path=/; Max-Age=0")) }
        on("POST", "api/v3/session/refresh") { it.s; null }
        on("GET", "api/media/screensaver", v2 = true) { it.s; null }
        on("GET", "api/v3/features", open = true) {
            mapOf("guestModeEnabled" to true, "registrationEnabled" to true, "resetPasswordEnabled" to false,
                "signInByQrCodeEnabled" to true, "signInWithPhoneEnabled" to true, "partnersProgramEnabled" to true,
                "appearanceCustomizationEnabled" to true, "kidsModulesEnabled" to true, "passwordPolicy" to passwordPolicy)
        }
        on("GET", "api/v3/info", open = true) { mapOf("languages" to Catalog.languageNames.keys.toList(), "countries" to mapOf("DE" to "Germany", "GB" to "United Kingdom", "NO" to "Norway")) }
        on("POST", "api/v3/account/sign-in/qr-code", open = true) { c ->
            val qr = Qr(UUID.randomUUID().toString(), Instant.now().plusSeconds(300))
            qrCodes[qr.id] = qr
            // The code is a Base64 PNG of a QR symbol that holds the identifier a signed-in phone scans and posts back.
            val side = (c.body?.get("width")?.asInt ?: 256).coerceIn(64, 512)
            val matrix = QRCodeWriter().encode(qr.id, BarcodeFormat.QR_CODE, side, side)
            val code = Base64.getEncoder().encodeToString(png(side, side) { x, y -> if (matrix[x, y]) 0 else 0xFFFFFF })
            mapOf("qrIdentifier" to qr.id, "qrCode" to code, "expirationDatetime" to time(qr.expires))
        }
        on("POST", "api/v3/account/sign-in/qr-code/login", open = true) { c -> awaitQr(c) }
        on("DELETE", "api/v3/account/sign-in/qr-code/scan/*", open = true) { c -> qrCodes.remove(c.segs.last()); null }
        on("POST", "api/v3/account/sign-in/qr-code/scan") { c ->
            val qr = qrCodes[c.str("qrIdentifier")?.trim()]?.takeIf { it.expires.isAfter(Instant.now()) } ?: throw Fail(400, "WG0088", "QR code not found or expired")
            qr.account = c.s.state
            null
        }

        // account
        on("GET", "api/account", v2 = true) { c -> c.s; mapOf("shoppingCartUrl" to "${c.root}/shop/account?") }
        on("GET", "api/v3/account") { c ->
            val a = c.account
            mapOf("firstName" to a.firstName, "email" to a.email, "username" to a.username, "registrationDate" to "2023-01-15",
                "profileSwitchLocked" to c.s.state.switchLocked, "passwordPolicy" to passwordPolicy)
        }
        on("GET", "api/v3/account/access_token", v2 = true) { c -> mapOf("accessToken" to UUID.randomUUID().toString().also { accessTokens[it] = c.account }, "ttlInSeconds" to 60) }
        on("GET", "api/v3/subscriptions/current") { c ->
            val a = c.account
            mapOf("id" to a.id, "name" to a.packages.joinToString(" + "), "platforms" to listOf("ANDROID", "STB"), "subscriptionLengthDays" to 30,
                "autoPayAllowed" to false, "autoPay" to false, "periodUnlimited" to false, "currency" to "EUR", "devicesCount" to 3,
                "activeUntil" to time(Instant.now().plusSeconds(if (a.active) 20 * 86400L else -2 * 86400L)),
                "disableCastOption" to false, "allowCellularOnly" to false, "allowDolbyAtmos" to false, "maxQuality" to "HD")
        }
        on("PUT", "api/v3/account/password") { c ->
            if (c.str("password") != c.account.password) throw Fail(400, "WG0083", "Password is wrong")
            val new = c.str("newPassword").orEmpty()
            if (new == c.account.password) throw Fail(400, "WG0082", "Old and new password are equal")
            if (!new.matches(Regex(passwordPolicy["pattern"]!!))) throw Fail(400, "WG0081", "Password is invalid")
            c.account.password = new
            if (c.bool("logoutAfterPasswordChange") == true) sessions.values.removeIf { it.state === c.s.state && it !== c.s }
            null
        }
        // password reset: the code the server would mail goes to the console; the reset session is the id.
        on("POST", "api/v3/account/password/initiate", open = true) { c ->
            val account = accounts.firstOrNull { it.email == c.str("email") } ?: throw Fail(400, "WG0024", "Email is not valid")
            val id = UUID.randomUUID().toString()
            passwordResets[id] = account to mailResetCode(account)
            mapOf("id" to id, "time_value" to 60, "time_period" to "SECONDS", "passwordPolicy" to passwordPolicy)
        }
        on("POST", "api/v3/account/password/resend", open = true) { c ->
            val account = passwordResets[c.str("id")]?.first ?: throw Fail(400, "WG0044", "Password reset session is invalid")
            passwordResets[c.str("id")!!] = account to mailResetCode(account)
            mapOf("email" to account.email, "remainsSeconds" to 60)
        }
        on("POST", "api/v3/account/password/verify", open = true) { c -> resetAccount(c); null }
        on("POST", "api/v3/account/password/reset", open = true) { c ->
            val account = resetAccount(c)
            val new = c.str("password").orEmpty()
            if (!new.matches(Regex(passwordPolicy["pattern"]!!))) throw Fail(400, "WG0034", "Password is invalid")
            account.password = new
            passwordResets.remove(c.str("id"))
            null
        }
        // in-app registration: the code the server would mail goes to the console; the pending registration is the id.
        on("POST", "api/v3/subscribers/register", open = true) { c ->
            val email = c.str("email").orEmpty()
            val name = c.str("username").orEmpty()
            if (accounts.any { it.email == email } || registrations.values.any { it.email == email }) throw Fail(400, "WG0022", "Email is not unique")
            if (accounts.any { it.username == name } || registrations.values.any { it.username == name }) throw Fail(400, "WG0075", "Username is not unique")
            if (!c.str("password").orEmpty().matches(Regex(passwordPolicy["pattern"]!!))) throw Fail(400, "WG0081", "Password is invalid")
            val id = UUID.randomUUID().toString()
            registrations[id] = Registration(email, name, c.str("password")!!, mailRegistrationCode(email))
            mapOf("id" to id, "time_value" to 60, "time_period" to "SECONDS", "passwordPolicy" to passwordPolicy)
        }
        on("POST", "api/v3/subscribers/register/resend", open = true) { c ->
            val reg = registration(c)
            reg.code = mailRegistrationCode(reg.email)
            null
        }
        // The right code creates the account: no packages yet, it signs in with its username and password.
        on("POST", "api/v3/subscribers/register/confirm", open = true) { c ->
            val reg = registration(c)
            if (c.str("code")?.trim() != reg.code) throw Fail(400, "WG0063", "Confirmation code is not valid")
            synchronized(accounts) {
                if (reg.account == null) {
                    val id = accounts.maxOf { it.id } + 1
                    val account = Account(id, Catalog.providerIds.first(), UUID.randomUUID().toString(), reg.username, reg.password, "A-$id",
                        reg.username, "", reg.email, emptySet(), true, listOf(reg.username))
                    states[id] = AccountState(account)
                    accounts.add(account)
                    reg.account = account
                }
            }
            mapOf("email" to reg.email, "remainsSeconds" to 0)
        }
        on("POST", "api/v3/subscribers/register/*", open = true) { c ->
            mapOf("status" to if (registration(c, c.segs.last()).account != null) "DONE" else "WAITING_EMAIL_CONFIRMATION")
        }
        on("PUT", "api/v3/account/username") { c ->
            val name = c.str("username").orEmpty()
            if (name.isBlank()) throw Fail(400, "WG0073", "Username is required")
            if (accounts.any { it !== c.account && it.username == name }) throw Fail(400, "WG0075", "Username is not unique")
            c.account.username = name
            null
        }
        on("PUT", "api/v3/account/profile-switch-locked") { c -> c.s.state.switchLocked = c.bool("profileSwitchLocked") ?: false; null }
        on("GET", "api/account/toa", v2 = true) { c ->
            mapOf("announcements" to listOfNotNull(Catalog.terms[c.account.id]?.let { (subject, text) ->
                mapOf("subject" to subject, "message" to text, "buttonType" to "OK_CANCEL", "type" to "ActivationTOA") }))
        }
        on("POST", "api/account/toa", v2 = true) { c -> if (c.bool("accepted") == true) c.s.state.termsAccepted = true; null }
        // The device fetches the waiting announcements once; then they are delivered.
        on("GET", "api/device/announcements", v2 = true) { c ->
            val waiting = synchronized(c.s.state) { c.s.state.announcements.toList().also { c.s.state.announcements.clear() } }
            mapOf("announcements" to waiting.map { (subject, message) -> mapOf("subject" to subject, "message" to message, "buttonType" to "OK", "type" to "Announcement") })
        }
        on("POST", "api/v3/device/push_token") { c ->
            c.s.state.pushToken = c.str("token") ?: throw Fail(400, null, "No token")
            println("Push token for ${c.account.username}: ${c.s.state.pushToken}")
            null
        }
        on("POST", "api/v2/stats", v2 = true) { null }
        on("GET", "api/v3/messaging/options") { emptyMap<String, Any>() }

        // profiles
        on("GET", "api/v3/profiles") { c -> c.s.state.profiles.map { profileJson(it, c.s.state.switchLocked) } }
        on("GET", "api/v3/profiles/summary") { c ->
            val ps = c.s.state.profiles
            mapOf("profiles" to ps.map { profileJson(it, c.s.state.switchLocked) }, "meta" to mapOf("kidsModuleAvailable" to true,
                "remainingRegularProfiles" to (5 - ps.count { !it.kids }).coerceAtLeast(0), "remainingKidsProfiles" to (2 - ps.count { it.kids }).coerceAtLeast(0),
                "kidsProfileTypes" to Catalog.kidsProfileTypes.map { (id, t) -> mapOf("id" to id, "title" to t) }))
        }
        on("GET", "api/v3/profiles/*") { c -> profileJson(findProfile(c)) }
        on("POST", "api/v3/profiles") { c ->
            val st = c.s.state
            val kids = c.bool("kidsProfile") == true || c.body?.get("kidsProfileTypeId")?.isJsonPrimitive == true
            if ((if (kids) 2 - st.profiles.count { it.kids } else 5 - st.profiles.count { !it.kids }) <= 0) throw Fail(400, "WG0400", "No more profiles allowed")
            val name = c.str("name")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "WG0400", "Name is required")
            val p = ProfileState(st.nextProfileId++, name, c.str("avatarName")?.ifEmpty { null }, kids, c.body?.get("kidsProfileTypeId")?.takeIf { !it.isJsonNull }?.asInt)
            synchronized(st) { st.profiles.add(p) }
            profileJson(p)
        }
        on("PUT", "api/v3/profiles/*") { c ->
            val p = findProfile(c)
            c.str("name")?.takeIf { it.isNotBlank() }?.let { p.name = it }
            c.str("avatarName")?.let { p.avatar = it.ifEmpty { null } }
            c.body?.get("kidsProfileTypeId")?.takeIf { !it.isJsonNull }?.let { p.kidsType = it.asInt }
            Reply(204, "application/json", null)
        }
        on("DELETE", "api/v3/profiles/*") { c ->
            val p = findProfile(c)
            if (c.s.state.profiles.size == 1) throw Fail(400, "WG0400", "The last profile can't be deleted")
            synchronized(c.s.state) { c.s.state.profiles.remove(p) }
            Reply(204, "application/json", null)
        }
        on("PATCH", "api/v3/profiles/*/active") { c -> val p = findProfile(c, 3); c.s.profileId = p.id; Reply(204, "application/json", null) }

        // i18n and appearance
        on("GET", "api/v3/i18n", open = true) { c ->
            val ts = c.q("timestamp")?.toLongOrNull() ?: 0L
            val items = Catalog.translations.entries.mapIndexed { i, (lang, t) ->
                mapOf("order" to i + 1, "locale" to lang, "defaultLang" to (lang == "en"), "translations" to t, "timestamp" to I18N_TIMESTAMP)
            }
            // none newer than the app's: not modified (the app keeps the ones it stored)
            if (ts < I18N_TIMESTAMP) page(items, c) else Reply(304, "application/json", null)
        }
        on("GET", "api/v3/i18n/languages", open = true) { Catalog.languageNames.map { (l, n) -> mapOf("languageName" to n, "locale" to l) } }
        on("GET", "api/v3/i18n/translations/*", open = true) { c -> mapOf("translationsMap" to (Catalog.translations[c.segs.last().take(2).lowercase()] ?: throw Fail(404, null, "No such language"))) }
        on("GET", "api/v3/appearance", open = true) {
            fun style(color: String) = mapOf("type" to "COLOR", "color" to "#$color")
            fun module(id: String, title: String, icon: String, type: String = "static") = mapOf("title" to title, "localizedTitleKey" to id, "identifier" to id, "iconName" to icon, "type" to type)
            mapOf("backgroundStyle" to style("101820"), "mainStyle" to style("1E6FD9"), "additionalStyle" to style("F2A900"), "secondaryStyle" to style("2B3A4A"),
                "modules" to listOf(module("home", "Home", "home"), module("tv_channels", "TV", "tv"), module("epg", "TV guide", "epg"),
                    module("catchups", "Catch-up", "catchup"), module("movie", "Movies", "movie"), module("tv_shows", "TV shows", "tv_show"),
                    module("events", "Events", "events"), module("my_list", "My list", "my_list"), module("partners_internal", "Partners", "partners"), module("kids", "Kids", "kids", "dynamic"), module("search", "Search", "search")))
        }
        on("GET", "api/v3/appearance/modules/*/rows") { c ->
            // The server module "kids" shows the home's movie and show rows.
            val rows = when (c.segs[4]) { "home" -> Catalog.homeRows; "kids" -> Catalog.homeRows.filter { it[0] == "movies" || it[0] == "shows" }; else -> throw Fail(404, null, "No such module") }
            page(rows.map { rowJson(it) }, c)
        }
        on("GET", "api/v3/appearance/modules/home/shelf/*") { c -> rowJson(Catalog.homeRows.firstOrNull { it[0] == c.segs.last() } ?: throw Fail(404, null, "No such shelf")) }
        on("GET", "api/v3/carousels/featured") { c ->
            listOf(
                mapOf("id" to 1, "type" to "VOD", "enabledOnModulePage" to true, "content" to Catalog.movies.take(3).mapIndexed { i, m -> mapOf("contentItemId" to m.id, "order" to i, "contentType" to "VOD", "vod" to movieJson(c, m)) }),
                mapOf("id" to 2, "type" to "TV_CHANNEL", "enabledOnModulePage" to true, "content" to Catalog.channels.take(3).mapIndexed { i, ch -> mapOf("contentItemId" to ch.id, "order" to i, "contentType" to "TV_CHANNEL", "channel" to channelJson(c, ch)) }),
            )
        }
        on("GET", "api/v3/banner-carousels/*") { c ->
            listOf(mapOf("bannerCarouselId" to 1, "type" to "BANNER", "autoScrollEnabled" to true, "autoScrollIn" to 5,
                "bannerBundles" to Catalog.banners.mapIndexed { i, (type, id) ->
                    val content = when (type) {
                        "VOD" -> movieJson(c, Catalog.movies.first { it.id == id })
                        "TV_SHOW" -> showJson(c, Catalog.shows.first { it.id == id })
                        else -> channelJson(c, Catalog.channels.first { it.id == id })
                    }
                    val image = "${c.root}/img/banner-$type-$id.png"
                    mapOf("bannerBundleId" to i + 1, "sortOrder" to i, "contentType" to type, "resourceType" to "CONTENT",
                        "mobileBannerUrl" to image, "tabletBannerUrl" to image, "tvBannerUrl" to image, "content" to content, "locked" to false)
                }))
        }

        // search
        on("GET", "api/v3/search/hints") { Catalog.searchHints.mapIndexed { i, h -> mapOf("id" to i + 1, "hintValue" to h, "sortOrder" to i) } }
        on("GET", "api/v3/search/autocomplete") { c ->
            val q = c.q("q").orEmpty()
            (Catalog.channels.map { it.name } + Catalog.movies.map { it.name } + Catalog.shows.map { it.name } + Catalog.events.map { it.name })
                .filter { q.isNotBlank() && it.contains(q, true) }.distinct().take(10)
        }
        on("GET", "api/v3/search/hybrid") { c ->
            val q = c.q("q").orEmpty()
            fun hit(vararg text: String) = q.isNotBlank() && text.any { it.contains(q, true) }
            Catalog.channels.filter { ch -> hit(ch.name) || Catalog.tvCategories.any { it.first in ch.categoryIds && hit(it.second) } }.map { channelJson(c, it) + ("contentType" to "TV_CHANNEL") } +
                Catalog.events.filter { hit(it.name, it.description) }.map { eventJson(c, it) + ("contentType" to "LIVE_EVENT") } +
                Catalog.shows.filter { hit(it.name, it.description) }.map { showJson(c, it) + ("contentType" to "TV_SHOW") } +
                Catalog.movies.filter { hit(it.name, it.description) }.map { movieJson(c, it) + ("contentType" to "VOD") }
        }

        // TV, EPG and catch-up
        on("GET", "api/media/tv/categories", v2 = true) { Catalog.tvCategories.mapIndexed { i, (id, n) -> mapOf("id" to id, "name" to n, "sortOrder" to i) } }
        on("GET", "api/media/channels", v2 = true) { c -> if ("idsOnly" in c.query) updated(Catalog.channels.map { it.id }) else channels(c).map { channelJson(c, it) } }
        on("GET", "api/v3/channels/tv") { c ->
            when {
                "updatedTimeOnly" in c.query -> updated(Catalog.channels.map { it.id })
                "ids" in c.query -> c.query["ids"]!!.mapNotNull { id -> Catalog.channels.firstOrNull { it.id.toString() == id } }.map { channelJson(c, it) }
                else -> channels(c).map { channelJson(c, it) }
            }
        }
        on("GET", "api/v3/channels") { c -> page(channels(c).map { channelJson(c, it) }, c) }
        on("GET", "api/v3/channels/tv/*/url") { c -> streamUrl(c, "live", channel(c.int(4)).also { entitle(c, it.pkg) }.id) }
        on("PATCH", "api/v3/channels/tv/*") { c -> favourite(c, "channel", channel(c.int(4)).id) }
        on("PATCH", "api/v3/channels/radio/*") { c -> throw Fail(404, null, "No radio channel ${c.segs[4]}") }
        on("GET", "api/v3/channels/recently-watched") { c -> page(c.profile.recentChannels.map { channelJson(c, channel(it)) }, c) }
        on("PUT", "api/v3/channels/recently-watched/*") { c ->
            val id = channel(c.int(4)).id
            synchronized(c.profile) { c.profile.recentChannels.apply { remove(id); add(0, id); if (size > 20) removeAt(size - 1) } }
            null
        }
        on("POST", "api/media/tv/epg", v2 = true) { c ->
            val start = parseTime(c.str("start")); val stop = parseTime(c.str("stop"))
            if (!stop.isAfter(start)) throw Fail(400, "WG0400", "stop must follow start")
            (c.body?.getAsJsonArray("channels")?.map { it.asString } ?: emptyList()).associateWith { key ->
                val ch = Catalog.channels.firstOrNull { it.epgId == key || it.id.toString() == key }
                ch?.let { programmes(it, start, stop).map { p -> programmeJson(c, it, p) } } ?: emptyList()
            }
        }
        on("GET", "api/v3/channels/tv/catchups") { c ->
            Catalog.channels.filter { it.catchupDays > 0 }.mapIndexed { i, ch ->
                mapOf("id" to ch.id, "scheduleType" to "EPG", "sortOrder" to i, "days" to ch.catchupDays, "channel" to channelJson(c, ch))
            }
        }
        on("GET", "api/v3/channels/tv/*/catchups/*/programmes") { c ->
            val ch = catchupChannel(c)
            val now = Instant.now()
            programmes(ch, now.minusSeconds(ch.catchupDays * 86400L), now).filter { it < slotIndex(ch, now) }.map { k ->
                mapOf("id" to programmeId(ch, k), "name" to title(ch, k), "startSec" to slotStart(ch, k).epochSecond, "endSec" to slotStart(ch, k + 1).epochSecond)
            }
        }
        on("GET", "api/v3/channels/tv/*/catchups/*/programmes/*/url") { c ->
            val ch = catchupChannel(c)
            val k = c.int(8) - programmeId(ch, 0)
            if (k >= slotIndex(ch, Instant.now()) || slotStart(ch, k).isBefore(Instant.now().minusSeconds(ch.catchupDays * 86400L))) throw Fail(404, null, "Programme is not in the catch-up window")
            entitle(c, ch.pkg)
            streamUrl(c, "vod", ch.id)
        }

        // live events
        on("GET", "api/v3/live-events") { c -> page(events(c).map { eventJson(c, it) }, c) }
        on("GET", "api/v3/library/live-events") { c -> page(emptyList(), c) }
        on("GET", "api/v3/live-events/*") { c -> eventJson(c, event(c.int(3))) }
        on("GET", "api/v3/live-events/*/url") { c ->
            val e = event(c.int(3))
            entitle(c, e.pkg)
            when (eventStatus(e)) {
                "SOON" -> throw Fail(400, "WG0400", "The event has not started")
                "PAST" -> streamUrl(c, "vod", e.id)
                else -> streamUrl(c, "live", e.id)
            }
        }

        // movies
        on("GET", "api/media/vods/categories", v2 = true) { Catalog.movieCategories.mapIndexed { i, (id, n) -> mapOf("id" to id, "name" to n, "sortOrder" to i, "subCategories" to emptyList<Any>()) } }
        on("GET", "api/media/vods", v2 = true) { c -> if ("idsOnly" in c.query) movies(c).map { mapOf("id" to it.id) } else page(movies(c).map { movieJson(c, it) }, c) }
        on("GET", "api/v3/vods") { c ->
            when {
                "updatedTimeOnly" in c.query -> updated(Catalog.movies.map { it.id })
                "idsOnly" in c.query -> movies(c).map { mapOf("id" to it.id) }
                else -> page(movies(c).map { movieJson(c, it) }, c)
            }
        }
        on("GET", "api/v3/vods/*") { c -> movieJson(c, movie(c.int(3))) }
        on("GET", "api/v3/vods/*/url") { c -> streamUrl(c, "vod", movie(c.int(3)).also { entitle(c, it.pkg) }.id) }
        on("GET", "api/v3/vods/*/trailer/url") { c ->
            val m = movie(c.int(3))
            if (!m.trailer) throw Fail(404, null, "No trailer")
            streamUrl(c, "trailer", m.id)
        }
        on("PATCH", "api/v3/vods/*") { c ->
            val id = movie(c.int(3)).id
            c.bool("watched")?.let { w -> synchronized(c.profile) { if (w) c.profile.watched.add("VOD:$id") else c.profile.watched.remove("VOD:$id") } }
            favourite(c, "movie", id)
        }
        on("PUT", "api/v3/vods/*/continue-watching") { c -> position(c, "VOD:${movie(c.int(3)).id}") }
        on("POST", "api/media/vods/*/watched", v2 = true) { c -> synchronized(c.profile) { c.profile.watched.add("VOD:${movie(c.int(3)).id}") }; null }
        on("GET", "api/v3/continue-watching") { c -> page(continueWatching(c), c) }

        // TV shows
        on("GET", "api/v3/tvshows") { c ->
            when {
                "updatedTimeOnly" in c.query -> updated(Catalog.shows.map { it.id })
                "ids" in c.query -> c.query["ids"]!!.mapNotNull { id -> Catalog.shows.firstOrNull { it.id.toString() == id } }.map { showJson(c, it) }
                else -> page(shows(c).map { showJson(c, it) }, c)
            }
        }
        on("GET", "api/v3/tvshows/categories") { c -> page(Catalog.showCategories.mapIndexed { i, (id, n) -> mapOf("id" to id, "name" to n, "sortOrder" to i, "subCategories" to emptyList<Any>()) }, c) }
        on("GET", "api/v3/tvshows/categories/*/subcategories") { c -> page(emptyList(), c) }
        on("PATCH", "api/v3/tvshows/*") { c -> favourite(c, "show", show(c.int(3)).id) }
        on("GET", "api/v3/tvshows/*/trailer/url") { c -> show(c.int(3)); throw Fail(404, null, "No trailer") }
        on("GET", "api/v3/tvshows/*/seasons") { c -> val s = show(c.int(3)); page(s.seasons.map { seasonJson(c, s, it) }, c) }
        on("GET", "api/v3/tvshows/*/seasons/*") { c -> val s = show(c.int(3)); seasonJson(c, s, season(s, c.int(5))) }
        on("GET", "api/v3/tvshows/*/episodes") { c -> val s = show(c.int(3)); page(filterQ(c, s.episodes) { it.name }.map { episodeJson(c, s, it) }, c) }
        on("GET", "api/v3/tvshows/*/seasons/*/episodes") { c -> val s = show(c.int(3)); page(filterQ(c, season(s, c.int(5)).episodes) { it.name }.map { episodeJson(c, s, it) }, c) }
        on("GET", "api/v3/tvshows/*/episodes/*") { c -> val s = show(c.int(3)); episodeJson(c, s, episode(s, null, c.int(5))) }
        on("GET", "api/v3/tvshows/*/seasons/*/episodes/*") { c -> val s = show(c.int(3)); episodeJson(c, s, episode(s, c.int(5), c.int(7))) }
        on("GET", "api/v3/tvshows/*/episodes/*/url") { c -> val s = show(c.int(3)); entitle(c, s.pkg); streamUrl(c, "vod", episode(s, null, c.int(5)).id) }
        on("GET", "api/v3/tvshows/*/seasons/*/episodes/*/url") { c -> val s = show(c.int(3)); entitle(c, s.pkg); streamUrl(c, "vod", episode(s, c.int(5), c.int(7)).id) }
        for (method in listOf("GET", "POST")) {
            on(method, "api/v3/tvshows/*/episodes/*/watched") { c -> val s = show(c.int(3)); watched(c, s, episode(s, null, c.int(5))) }
            on(method, "api/v3/tvshows/*/seasons/*/episodes/*/watched") { c -> val s = show(c.int(3)); watched(c, s, episode(s, c.int(5), c.int(7))) }
        }
        on("PUT", "api/v3/tvshows/*/episodes/*/continue-watching") { c -> val s = show(c.int(3)); position(c, "EPISODE:${s.id}:${episode(s, null, c.int(5)).id}") }
        on("PUT", "api/v3/tvshows/*/seasons/*/episodes/*/continue-watching") { c -> val s = show(c.int(3)); position(c, "EPISODE:${s.id}:${episode(s, c.int(5), c.int(7)).id}") }

        // my list
        on("GET", "api/v3/library/channels/tv") { c -> page(library(c, Catalog.channels.filter { it.id in c.profile.fav("channel") }).map { channelJson(c, it) }, c) }
        on("GET", "api/v3/library/vods") { c -> page(library(c, Catalog.movies.filter { it.id in c.profile.fav("movie") }).map { movieJson(c, it) }, c) }
        on("GET", "api/v3/library/tvshows") { c -> page(library(c, Catalog.shows.filter { it.id in c.profile.fav("show") }).map { showJson(c, it) }, c) }

        // bundles
        on("GET", "api/v3/bundles/*") { c -> page(Catalog.bundles.filter { it.kind == c.segs[3] }.map { bundleJson(c, it) }, c) }
        on("GET", "api/v3/bundles/*/*") { c -> bundleJson(c, bundle(c)) }
        on("GET", "api/v3/bundles/*/*/content") { c ->
            val b = bundle(c)
            page(when (b.kind) {
                "vods" -> b.ids.map { movieJson(c, movie(it)) }
                "tv-shows" -> b.ids.map { showJson(c, show(it)) }
                else -> b.ids.map { channelJson(c, channel(it)) }
            }, c)
        }

        // partner products (the partners programme) and movie night (titles on other services)
        on("GET", "api/v3/partner-product") { c -> page(Catalog.partners.map { partnerJson(c, it) }, c) }
        on("GET", "api/v3/partner-product/*") { c -> partnerJson(c, Catalog.partners.firstOrNull { it.id == c.int(3) } ?: throw Fail(404, null, "No partner product")) }
        on("GET", "api/v3/movienight/popular") { c -> Catalog.movieNight.map { nightJson(c, it) } }
        on("GET", "api/v3/movienight/search") { c -> Catalog.movieNight.filter { t -> c.q("q").orEmpty().let { it.isNotBlank() && (t.name.contains(it, true) || t.description.contains(it, true)) } }.map { nightJson(c, it) } }
        return r
    }

    // ---------------------------------------------------------------- login and sessions

    private fun findAccount(c: Call): Account {
        val pid = c.str("providerId").orEmpty()
        val user = c.str("userName").orEmpty()
        val secret = c.str("password").orEmpty()
        if (pid.isNotEmpty() && pid !in Catalog.providerIds) throw Fail(400, "PL0201", "Unknown provider id")
        // A device that signed in with credentials is known by its serial until it logs out; any other has no subscriber.
        if (pid.isEmpty() && user.isEmpty()) return c.str("serialNumber")?.let { devices[it] }?.let { id -> accounts.first { it.id == id } } ?: throw Fail(400, "EC12", "Device has no subscriber")
        return accounts.firstOrNull { a ->
            (pid.isEmpty() || a.pid == pid) && if (user.isNotEmpty()) {
                (user == a.username || user == a.number) && (secret == a.password || secret == a.pin)
            } else {
                pid.isNotEmpty() && secret == a.pin
            }
        } ?: throw Fail(400, "EC10", "Bad credentials")
    }

    private fun login(c: Call, account: Account): Reply {
        val state = states.getValue(account.id)
        val token = UUID.randomUUID().toString()
        val session = Session(state, null, c.str("serialNumber"))
        sessions[token] = session
        val a = state.account
        val payload = mapOf(
            "subscriberId" to a.id.toString(), "accountNumber" to a.number, "subscriberName" to a.username, "lastName" to a.lastName,
            "providerId" to a.pid, "packageId" to a.packages.joinToString(","), "packageName" to a.packages.joinToString(" + "),
            "subscriberPin" to a.pin, "profileId" to session.profile.id.toString(), "deviceIdentifier" to c.str("serialNumber"),
            "devices" to sessions.values.count { it.state === state }.toString(),
            "deviceModel" to c.str("model"), "deviceFirmware" to "", "timezone" to "UTC", "location" to "", "apiVersion" to "3", "version" to "3.5",
            "expirationTime" to DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.now().plusSeconds(if (a.active) 20 * 86400L else -2 * 86400L)),
            "currentSubscriptionActive" to a.active, "screensaver" to (Catalog.screensaverMinutes[a.id] ?: 600), "screensaverEnabled" to (a.id in Catalog.screensaverMinutes), "startChannelId" to Catalog.channels.first().id.takeIf { a.id !in Catalog.noStartChannel },
            "catchupEnabled" to true, "vodEnabled" to true, "epgEnabled" to true, "tvshowEnabled" to true, "radioEnabled" to false, "tvEnabled" to true,
            "libraryEnabled" to true, "featuredCarouselsEnabled" to true, "movieNightEnabled" to true, "chatEnabled" to false, "toaActive" to (a.id in Catalog.terms), "toa" to (a.id in Catalog.terms && !state.termsAccepted),
            "inAppCredentialsChangeEnabled" to true, "liveEventEnabled" to true, "liveEventRecordsEnabled" to true, "announcements" to emptyList<Any>(),
        )
        return json(200, envelope(payload, "OK", null, null), mapOf("Set-Cookie" to "SESSION=$token; Path=/; HttpOnly"))
    }

    /** Long poll: answers as soon as a signed-in device scans the code, 205 when it isn't scanned within the wait. */
    private fun awaitQr(c: Call): Any? {
        val qr = qrCodes[c.str("qrIdentifier")] ?: throw Fail(400, "WG0088", "QR code not found or expired")
        val until = System.currentTimeMillis() + QR_WAIT_MS
        while (qr.account == null && System.currentTimeMillis() < until && qr.expires.isAfter(Instant.now())) Thread.sleep(200)
        val state = qr.account
        return when {
            state != null -> { qrCodes.remove(qr.id); login(c, state.account) }
            !qr.expires.isAfter(Instant.now()) -> { qrCodes.remove(qr.id); throw Fail(400, "WG0090", "QR code has expired") }
            else -> Reply(205, "application/json", null)
        }
    }

    private val passwordResets = ConcurrentHashMap<String, Pair<Account, String>>()
    private class Registration(val email: String, val username: String, val password: String, var code: String) {
        @Volatile var account: Account? = null
    }
    private val registrations = ConcurrentHashMap<String, Registration>()

    private fun mailRegistrationCode(email: String) = (100000 + java.util.Random().nextInt(900000)).toString()
        .also { println("Registration code for $email: $it") }

    private fun registration(c: Call, id: String? = c.str("id")) = registrations[id] ?: throw Fail(400, "WG0038", "Registration request has expired")

    private class PhoneSignIn(val id: String, val number: String, val account: Account) {
        @Volatile var code = ""
    }
    private val phoneSignIns = ConcurrentHashMap<String, PhoneSignIn>()

    /** A new SMS code for the pending sign-in; answers the seconds before another may be asked for. */
    private fun sendSms(sms: PhoneSignIn): Int {
        sms.code = (100000 + java.util.Random().nextInt(900000)).toString()
        println("SMS code for +${sms.number}: ${sms.code}")
        return 60
    }

    /** The pending phone sign-in the call names by its id (or, on a resend, by its number). */
    private fun phoneSignIn(c: Call): PhoneSignIn {
        val id = c.str("id").orEmpty()
        return phoneSignIns[id] ?: phoneSignIns.values.firstOrNull { id.isNotEmpty() && it.number == id.filter { ch -> ch.isDigit() } }
            ?: throw Fail(400, "WG0098", "Session does not exist or expired")
    }

    private fun mailResetCode(account: Account) = (100000 + java.util.Random().nextInt(900000)).toString()
        .also { println("Password reset code for ${account.email}: $it") }

    /** The account of the reset session the call names, once its code matches. */
    private fun resetAccount(c: Call): Account {
        val (account, code) = passwordResets[c.str("id")] ?: throw Fail(400, "WG0044", "Password reset session is invalid")
        if (c.str("resetCode") != code) throw Fail(400, "WG0045", "Reset code is not valid")
        return account
    }

    private val passwordPolicy = mapOf("name" to "MEDIUM", "pattern" to "^.{6,}$")

    /** With the account's profile switch locked, its regular profiles are locked. */
    private fun profileJson(p: ProfileState, switchLocked: Boolean = false) = mapOf("id" to p.id, "name" to p.name, "avatarName" to p.avatar, "kidsProfile" to p.kids, "locked" to (switchLocked && !p.kids), "kidsProfileTypeId" to p.kidsType)

    private fun findProfile(c: Call, index: Int = 3) = c.s.state.profiles.firstOrNull { it.id.toString() == c.segs[index] } ?: throw Fail(404, null, "No such profile")

    // ---------------------------------------------------------------- entitlement

    private fun entitled(c: Call, pkg: String) = c.session != null && c.account.active && pkg in c.account.packages

    /** Content outside the account's packages stays locked: its stream is refused. */
    private fun entitle(c: Call, pkg: String) {
        if (!c.account.active) throw Fail(400, "WG0009", "Subscription has expired")
        if (pkg !in c.account.packages) throw Fail(400, "EC04", "Package not allowed")
    }

    /** free, and for locked content the offers a web shop would sell; purchaseInfo stays absent, nothing is bought here. */
    private fun access(c: Call, pkg: String, externalId: String, priceKey: String = "priceSettings"): Map<String, Any?> =
        if (entitled(c, pkg)) mapOf("free" to true) else mapOf("free" to false, priceKey to listOf(
            if (pkg == "ppv") mapOf("priceSettingsId" to 1, "type" to "RENT", "paymentMethod" to "PER_ITEM", "price" to "4.99", "currency" to "EUR",
                "availabilityPeriodLength" to 48, "availabilityPeriodTimeUnit" to "HOURS", "contentItemExternalId" to externalId)
            else mapOf("priceSettingsId" to 2, "type" to "BUY", "paymentMethod" to "PER_SET", "price" to "9.99", "currency" to "EUR",
                "availabilityPeriodLength" to 30, "availabilityPeriodTimeUnit" to "DAYS", "contentItemExternalId" to externalId,
                "bundle" to mapOf("id" to 1, "externalId" to "pkg-$pkg", "name" to pkg.replaceFirstChar { it.uppercase() }))))

    private fun streamUrl(c: Call, kind: String, id: Int) = mapOf("playbackUrl" to "${c.root}/media/$kind/$id/master.m3u8",
        "liveRewindOptions" to if (kind == "live") mapOf("dvr" to false, "rewind" to false, "timeshift" to false) else null)

    // ---------------------------------------------------------------- lists

    /**
     * The page the app asks for: its count comes after any count that a row's resource carries itself. That first
     * count is the row's size: a list longer than it is not at its end on the first page, so the row ends in a see-all.
     */
    private fun page(items: List<Any?>, c: Call): Map<String, Any?> {
        val counts = c.query["count"].orEmpty().mapNotNull { it.toIntOrNull()?.takeIf { n -> n > 0 } }
        val count = counts.lastOrNull() ?: items.size.coerceAtLeast(1)
        val number = c.q("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val slice = items.drop(number * count).take(count)
        val totalPages = (items.size + count - 1) / count
        val rowCut = counts.size > 1 && number == 0 && items.size > counts.first()
        return mapOf("number" to number, "size" to count, "first" to (number == 0), "last" to (number >= totalPages - 1 && !rowCut), "totalPages" to totalPages,
            "totalElements" to items.size, "numberOfElements" to slice.size, "content" to slice)
    }

    private fun <T> filterQ(c: Call, items: List<T>, name: (T) -> String) = c.q("q")?.takeIf { it.isNotBlank() }?.let { q -> items.filter { name(it).contains(q, true) } } ?: items

    private fun <T> recommended(c: Call, items: List<T>, pkg: (T) -> String) = if (c.q("only-recommended") == "true") items.filter { entitled(c, pkg(it)) } else items

    private fun channels(c: Call): List<Channel> {
        val category = c.q("categoryId")?.toIntOrNull() ?: 0
        var list = Catalog.channels.filter { category == 0 || category in it.categoryIds }
        if (c.q("only-favorites") == "true") list = list.filter { it.id in c.profile.fav("channel") }
        return recommended(c, filterQ(c, list) { it.name }) { it.pkg }
    }

    private fun movies(c: Call): List<Movie> {
        val category = c.q("categoryId")?.toIntOrNull() ?: 0
        var list = Catalog.movies.filter { category == 0 || it.categoryId == category }
        if (c.q("only-favorites") == "true") list = list.filter { it.id in c.profile.fav("movie") }
        list = recommended(c, filterQ(c, list) { it.name }) { it.pkg }
        return if (c.q("sort-by") == "year") list.sortedBy { it.year }.let { if (c.q("sort-order") == "DESC") it.reversed() else it } else list
    }

    private fun shows(c: Call): List<Show> {
        val category = c.q("categoryId")?.toIntOrNull() ?: 0
        var list = Catalog.shows.filter { category == 0 || it.categoryId == category }
        if (c.q("only-favorites") == "true") list = list.filter { it.id in c.profile.fav("show") }
        return filterQ(c, list) { it.name }
    }

    private fun events(c: Call): List<Event> {
        val status = c.q("status")
        return Catalog.events.filter { e ->
            val s = eventStatus(e)
            when (status) {
                "LIVE" -> s == "LIVE"
                "SOON" -> s == "SOON"
                "LIVE_SOON" -> s != "PAST"
                "ENDED" -> s == "PAST"
                else -> true
            } && (c.q("only-recorded") != "true" || s == "PAST") && (c.q("title")?.let { e.name.contains(it, true) } ?: true)
        }.sortedBy { it.startMinutes }.let { if (c.q("sort-order") == "DESC") it.reversed() else it }
    }

    /** rented or purchased asks for bought items, and nothing is ever bought here; otherwise the profile's favourites. */
    private fun <T> library(c: Call, favourites: List<T>) = if (c.q("rented") == "true" || c.q("purchased") == "true") emptyList() else favourites

    private fun updated(ids: List<Int>) = ids.map { mapOf("id" to it, "updated" to UPDATED) }

    private fun favourite(c: Call, kind: String, id: Int): Any? {
        val on = c.bool("favorite") ?: throw Fail(400, "WG0400", "favorite is required")
        synchronized(c.profile) { c.profile.fav(kind).let { if (on) it.add(id) else it.remove(id) } }
        return null
    }

    private fun position(c: Call, key: String): Any? {
        val seconds = c.body?.get("stoppedTime")?.asInt ?: c.body?.get("stopTime")?.asInt ?: throw Fail(400, "WG0400", "stoppedTime is required")
        synchronized(c.profile) { c.profile.positions.remove(key); c.profile.positions[key] = seconds }
        return null
    }

    private fun watched(c: Call, show: Show, e: Episode): Any? {
        synchronized(c.profile) { c.profile.watched.add("EPISODE:${show.id}:${e.id}"); c.profile.positions.remove("EPISODE:${show.id}:${e.id}") }
        return null
    }

    // ---------------------------------------------------------------- lookups

    private fun channel(id: Int) = Catalog.channels.firstOrNull { it.id == id } ?: throw Fail(404, null, "No channel $id")
    private fun movie(id: Int) = Catalog.movies.firstOrNull { it.id == id } ?: throw Fail(404, null, "No movie $id")
    private fun show(id: Int) = Catalog.shows.firstOrNull { it.id == id } ?: throw Fail(404, null, "No TV show $id")
    private fun event(id: Int) = Catalog.events.firstOrNull { it.id == id } ?: throw Fail(404, null, "No live event $id")
    private fun season(s: Show, id: Int) = s.seasons.firstOrNull { it.id == id } ?: throw Fail(404, null, "No season $id")
    private fun episode(s: Show, seasonId: Int?, id: Int) = (seasonId?.let { season(s, it).episodes } ?: s.episodes).firstOrNull { it.id == id } ?: throw Fail(404, null, "No episode $id")
    private fun bundle(c: Call) = Catalog.bundles.firstOrNull { it.kind == c.segs[3] && it.id == c.int(4) } ?: throw Fail(404, null, "No bundle")

    /** The catch-up id of a channel is the channel's id. */
    private fun catchupChannel(c: Call) = channel(c.int(4)).takeIf { it.catchupDays > 0 && c.int(6) == it.id } ?: throw Fail(404, null, "No catch-up")

    // ---------------------------------------------------------------- programme guide: fixed slots from the epoch, titles in turn

    private fun slotIndex(ch: Channel, t: Instant) = Math.floorDiv(t.epochSecond, ch.slotMinutes * 60L).toInt()
    private fun slotStart(ch: Channel, k: Int): Instant = Instant.ofEpochSecond(k * ch.slotMinutes * 60L)
    /** A programme's id is unique across channels: the channel's id, then its slot (7 digits). */
    private fun programmeId(ch: Channel, k: Int) = ch.id * 10_000_000 + k
    private fun title(ch: Channel, k: Int) = ch.titles[Math.floorMod(k, ch.titles.size)]
    private fun programmes(ch: Channel, start: Instant, stop: Instant): List<Int> {
        val first = slotIndex(ch, start)
        val last = slotIndex(ch, stop.minusSeconds(1))
        return (first..minOf(last, first + 2000)).toList()
    }

    private fun programmeJson(c: Call, ch: Channel, k: Int) = mapOf("start" to time(slotStart(ch, k)), "stop" to time(slotStart(ch, k + 1)),
        "title" to title(ch, k), "description" to "${title(ch, k)} on ${ch.name}.", "icon" to "${c.root}/img/programme-${ch.id}-${Math.floorMod(k, ch.titles.size)}.png",
        "categories" to Catalog.tvCategories.filter { it.first in ch.categoryIds }.map { it.second })

    // ---------------------------------------------------------------- items as the app's response classes read them

    private fun img(c: Call, name: String) = "${c.root}/img/$name.png"

    private fun channelJson(c: Call, ch: Channel) = mapOf("id" to ch.id, "name" to ch.name, "channelNumber" to ch.number, "epgId" to ch.epgId,
        "categoryIds" to ch.categoryIds, "logoUrl" to img(c, "logo-${ch.id}"), "liveRewind" to false, "resolution" to "HD", "locked" to ch.locked,
        "updated" to UPDATED, "blockedByAcl" to false, "favorite" to (c.session != null && ch.id in c.profile.fav("channel")),
        "externalId" to "ch-${ch.id}", "chatAllowed" to false, "dolbyAtmosAvailable" to false) + access(c, ch.pkg, "ch-${ch.id}")

    private fun movieJson(c: Call, m: Movie) = mapOf("id" to m.id, "name" to m.name, "year" to m.year, "length" to m.length, "description" to m.description,
        "directors" to "A. Director", "stars" to "B. Actor, C. Actor", "resolution" to "HD", "imageUrl" to img(c, "poster-${m.id}"),
        "imageHorizontalUrl" to img(c, "landscape-${m.id}"), "imageBackgroundUrl" to img(c, "background-${m.id}"), "ageRatings" to m.age,
        "trailerPresent" to m.trailer, "updated" to UPDATED, "blockedByAcl" to false, "locked" to m.locked, "externalId" to "vod-${m.id}",
        "favorite" to (c.session != null && m.id in c.profile.fav("movie")), "watched" to (c.session != null && "VOD:${m.id}" in c.profile.watched),
        "stoppedTime" to c.session?.let { c.profile.positions["VOD:${m.id}"] }, "dolbyAtmosAvailable" to false) + access(c, m.pkg, "vod-${m.id}")

    private fun showJson(c: Call, s: Show) = mapOf("id" to s.id, "name" to s.name, "year" to s.year, "description" to s.description,
        "directors" to "D. Director", "stars" to "E. Actor", "ageRatings" to "6", "portraitImageUrl" to img(c, "poster-${s.id}"),
        "landscapeImageUrl" to img(c, "landscape-${s.id}"), "backgroundImageUrl" to img(c, "background-${s.id}"), "isWithSeason" to s.withSeason,
        "seasonCount" to s.seasons.size, "episodeCount" to s.episodes.size, "updated" to UPDATED, "isTrailerExists" to false, "blockedByAcl" to false,
        "locked" to false, "vertical" to s.vertical, "dolbyAtmosAvailable" to false, "resolution" to "HD", "externalId" to "show-${s.id}",
        "favorite" to (c.session != null && s.id in c.profile.fav("show"))) + access(c, s.pkg, "show-${s.id}")

    private fun seasonJson(c: Call, s: Show, season: Season) = mapOf("id" to season.id, "name" to "Season ${season.number}",
        "displayNumber" to season.number.toString(), "sortOrder" to season.number, "year" to s.year + season.number - 1, "description" to s.description,
        "episodeCount" to season.episodes.size, "externalId" to "season-${season.id}") + access(c, s.pkg, "show-${s.id}", "tvShowPriceSettings")

    private fun episodeJson(c: Call, s: Show, e: Episode) = mapOf("id" to e.id, "name" to e.name, "displayNumber" to e.number.toString(),
        "sortOrder" to e.number, "length" to e.length, "description" to "${s.name}: ${e.name}.", "landscapeImageUrl" to img(c, "landscape-${e.id}"),
        "portraitImageUrl" to img(c, "poster-${e.id}"), "backgroundImageUrl" to img(c, "background-${s.id}"), "resolution" to "HD",
        "watched" to (c.session != null && "EPISODE:${s.id}:${e.id}" in c.profile.watched), "stoppedTime" to (c.session?.let { c.profile.positions["EPISODE:${s.id}:${e.id}"] } ?: 0),
        "externalId" to "episode-${e.id}", "dolbyAtmosAvailable" to false) + access(c, s.pkg, "show-${s.id}", "tvShowPriceSettings")

    private fun eventStatus(e: Event): String {
        val now = Instant.now()
        return when {
            now.isBefore(eventStart(e)) -> "SOON"
            now.isBefore(eventStart(e).plusSeconds(e.minutes * 60L)) -> "LIVE"
            else -> "PAST"
        }
    }

    /** Event times hang on the start of the current hour, so a list asked twice in a row agrees. */
    private fun eventStart(e: Event): Instant = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.HOURS).plusSeconds(e.startMinutes * 60L)

    private fun eventJson(c: Call, e: Event): Map<String, Any?> {
        val end = eventStart(e).plusSeconds(e.minutes * 60L)
        val status = eventStatus(e)
        return mapOf("id" to e.id, "name" to e.name, "description" to e.description, "startTime" to time(eventStart(e)), "endTime" to time(end),
            "status" to status, "verticalPosterUrl" to img(c, "event-poster-${e.id}"), "videoPosterUrl" to img(c, "event-${e.id}"),
            "liveRewind" to false, "recorded" to (status == "PAST"), "recordAvailableToTime" to if (status == "PAST") time(end.plusSeconds(7 * 86400L)) else null,
            "ageRatings" to "0", "externalId" to "event-${e.id}", "resolution" to "HD", "locked" to false, "dolbyAtmosAvailable" to false) + access(c, e.pkg, "event-${e.id}")
    }

    private fun bundleJson(c: Call, b: Bundle) = mapOf("id" to b.id, "name" to b.name, "description" to "${b.ids.size} titles", "contentQuantity" to b.ids.size,
        "updatedTime" to UPDATED, "coverImageUrl" to img(c, "bundle-${b.id}"),
        when (b.kind) { "vods" -> "vodIds"; "tv-shows" -> "tvShowIds"; else -> "channelIds" } to b.ids) + access(c, b.pkg, "bundle-${b.id}")

    private fun partnerJson(c: Call, p: Partner) = mapOf("id" to p.id, "externalId" to "partner-${p.id}", "name" to p.name, "description" to p.description,
        "externalProductId" to "product-${p.id}", "verticalImageUrl" to img(c, "partner-poster-${p.id}"), "coverImageUrl" to img(c, "partner-${p.id}"),
        "partnerProvider" to p.provider, "partnersProgramType" to "PARTNER", "isActive" to entitled(c, p.pkg)) + access(c, p.pkg, "partner-${p.id}")

    private fun nightJson(c: Call, t: NightTitle) = mapOf("name" to t.name, "description" to t.description, "directors" to "F. Director", "stars" to "G. Actor",
        "year" to t.year, "length" to t.length, "contentType" to t.type, "imageUrl" to img(c, "night-${t.name.hashCode()}"),
        "imageHorizontalUrl" to img(c, "night-landscape-${t.name.hashCode()}"), "imageBackgroundUrl" to img(c, "night-background-${t.name.hashCode()}"),
        "streamingOptions" to t.services.map { mapOf("serviceName" to it, "accessInfo" to "subscription", "link" to "https://example.com/${it.lowercase()}", "quality" to "HD") })

    /** A row that follows the profile's own viewing (recently watched channels) changes between two visits: refreshable. */
    private fun rowJson(row: List<String>) = mapOf("id" to row[0], "identifier" to row[0], "title" to row[1], "localizedTitleKey" to row[1],
        "contentType" to row[2], "resource" to row[3], "paged" to (row[2] != "BANNER_CAROUSEL"), "refreshable" to (row[3] == "internalRecentlyTv"),
        "style" to mapOf("posterSize" to "M", "posterOrientation" to row[4], "topContent" to false))

    private fun continueWatching(c: Call): List<Map<String, Any?>> {
        val positions = synchronized(c.profile) { c.profile.positions.entries.map { it.key to it.value }.reversed() }
        return positions.mapNotNull { (key, seconds) ->
            val parts = key.split(':')
            if (parts[0] == "VOD") {
                val m = movie(parts[1].toInt())
                mapOf("contentType" to "VOD", "contentId" to m.id, "contentName" to m.name, "stoppedTime" to seconds, "length" to m.length,
                    "description" to m.description, "portraitImageUrl" to img(c, "poster-${m.id}"), "landscapeImageUrl" to img(c, "landscape-${m.id}"),
                    "backgroundImageUrl" to img(c, "background-${m.id}"), "favorite" to (m.id in c.profile.fav("movie")), "year" to m.year.toString(),
                    "ageRatings" to m.age, "locked" to m.locked, "blockedByAcl" to false, "dolbyAtmosAvailable" to false) + access(c, m.pkg, "vod-${m.id}")
            } else {
                val s = show(parts[1].toInt())
                val e = episode(s, null, parts[2].toInt())
                val season = s.seasons.firstOrNull { e in it.episodes }
                mapOf("contentType" to "EPISODE", "contentId" to e.id, "contentName" to e.name, "stoppedTime" to seconds, "length" to e.length,
                    "tvShowId" to s.id, "tvShowName" to s.name, "seasonId" to season?.id, "seasonName" to season?.let { "Season ${it.number}" },
                    "seasonNumber" to season?.number?.toString(), "episodeNumber" to e.number.toString(), "isWithSeason" to s.withSeason,
                    "seasonCount" to s.seasons.size, "description" to s.description, "portraitImageUrl" to img(c, "poster-${s.id}"),
                    "landscapeImageUrl" to img(c, "landscape-${e.id}"), "backgroundImageUrl" to img(c, "background-${s.id}"),
                    "favorite" to (s.id in c.profile.fav("show")), "year" to s.year.toString(), "locked" to false, "blockedByAcl" to false,
                    "dolbyAtmosAvailable" to false) + access(c, s.pkg, "show-${s.id}", "tvShowPriceSettings")
            }
        }
    }

    // ---------------------------------------------------------------- media: a tiny HLS stream and solid PNGs

    /**
     * media/{live|vod|trailer}/{id}/master.m3u8 names two video renditions (lo, hi), two audio languages (en, de) and an
     * English subtitle track; each rendition's playlist {r}.m3u8 lists its segments /media/{r}N.ts (sub: .vtt).
     */
    private fun media(parts: List<String>): Reply {
        val segments = (0 until 16).takeWhile { File(media, "lo$it.ts").isFile }
        if (segments.isEmpty()) throw Fail(404, null, "No media in $media")
        val m3u8 = "application/vnd.apple.mpegurl"
        val rendition = parts.getOrNull(2)?.removeSuffix(".m3u8")?.takeIf { it in setOf("lo", "hi", "en", "de", "sub") }
        val ext = if (rendition == "sub") "vtt" else "ts"
        return when {
            parts.size == 1 && parts[0].matches(Regex("(lo|hi|en|de|sub)\\d+\\.(ts|vtt)")) ->
                Reply(200, if (parts[0].endsWith(".vtt")) "text/vtt" else "video/mp2t",
                    File(media, parts[0]).takeIf { it.isFile }?.readBytes() ?: throw Fail(404, null, "No segment"))
            parts.size == 3 && parts[2] == "master.m3u8" -> Reply(200, m3u8, ("#EXTM3U\n" +
                "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,AUTOSELECT=YES,URI=\"en.m3u8\"\n" +
                "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Deutsch\",LANGUAGE=\"de\",DEFAULT=NO,AUTOSELECT=YES,URI=\"de.m3u8\"\n" +
                "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=NO,AUTOSELECT=YES,URI=\"sub.m3u8\"\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=80000,RESOLUTION=160x90,CODECS=\"avc1.42c00a,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"sub\"\nlo.m3u8\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=160000,RESOLUTION=320x180,CODECS=\"avc1.42c00b,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"sub\"\nhi.m3u8\n").toByteArray())
            parts.size == 3 && rendition != null && (parts[0] == "vod" || parts[0] == "trailer") -> Reply(200, m3u8, buildString {
                append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n")
                // The segments in turn for 90 seconds, past the minute after which the app keeps a title's position; a trailer runs 20.
                (0 until (if (parts[0] == "trailer") 20 else 90) / SEGMENT_SECONDS).forEach {
                    if (it > 0 && it % segments.size == 0) append("#EXT-X-DISCONTINUITY\n")
                    append("#EXTINF:$SEGMENT_SECONDS.0,\n/media/$rendition${it % segments.size}.$ext\n")
                }
                append("#EXT-X-ENDLIST\n")
            }.toByteArray())
            parts.size == 3 && rendition != null && parts[0] == "live" -> {
                // A sliding live window over the segments in turn, with a discontinuity where they wrap.
                val now = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS
                val first = now - 2
                Reply(200, m3u8, buildString {
                    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:$first\n")
                    append("#EXT-X-DISCONTINUITY-SEQUENCE:${(first - 1) / segments.size}\n")
                    for (n in first..now) {
                        if (n % segments.size == 0L) append("#EXT-X-DISCONTINUITY\n")
                        append("#EXTINF:$SEGMENT_SECONDS.0,\n/media/$rendition${n % segments.size}.$ext\n")
                    }
                }.toByteArray())
            }
            else -> throw Fail(404, null, "No such media")
        }
    }

    /** The account portal the shop URL names: a plain page for the account the access token was given to. */
    private fun shopPage(token: String?): Reply {
        val account = token?.let { accessTokens[it] } ?: throw Fail(403, null, "Sign-in link is not valid")
        val html = "<html><body><h1>Account portal</h1><p>${account.firstName} ${account.lastName} (${account.username})</p>" +
            "<p>Packages: ${account.packages.joinToString(" + ")}</p></body></html>"
        return Reply(200, "text/html;charset=UTF-8", html.toByteArray())
    }

    /**
     * A solid PNG whose colour follows from the name, so each item keeps its own colour: of the size a
     * "resize=WIDTHxHEIGHT" query asks for (as the app asks for a poster at its view's size), else 16x16.
     */
    private fun placeholder(name: String, query: String?): ByteArray {
        val rgb = name.hashCode().let { (64 + (it and 0x7f) shl 16) or (64 + (it shr 8 and 0x7f) shl 8) or (64 + (it shr 16 and 0x7f)) }
        val size = Regex("resize=(\\d+)x(\\d+)").find(query.orEmpty())?.groupValues?.map { it.toIntOrNull()?.coerceIn(1, 2048) ?: 16 }
        return png(size?.get(1) ?: 16, size?.get(2) ?: 16) { _, _ -> rgb }
    }

    /** An RGB PNG of the given size, its pixels from pixel(x, y) as 0xRRGGBB. */
    private fun png(width: Int, height: Int, pixel: (Int, Int) -> Int): ByteArray {
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            for (y in 0 until height) {
                z.write(0)
                for (x in 0 until width) pixel(x, y).let { z.write(it shr 16 and 0xff); z.write(it shr 8 and 0xff); z.write(it and 0xff) }
            }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(data) }.value
            out.write(int32(data.size)); out.write(type.toByteArray()); out.write(data); out.write(int32(crc.toInt()))
        }
        chunk("IHDR", int32(width) + int32(height) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", raw.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun int32(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    private companion object {
        const val SEGMENT_SECONDS = 2
        const val QR_WAIT_MS = 20_000L
        const val I18N_TIMESTAMP = 1_700_000_000_000L
        const val UPDATED = "2024-01-01T00:00:00Z"
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC)
        fun time(t: Instant): String = TIME.format(t)
        fun parseTime(s: String?): Instant = runCatching { Instant.from(TIME.parse(s)) }.getOrElse { throw Fail(400, "WG0400", "Bad time: $s") }
    }
}
