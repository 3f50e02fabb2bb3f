/*
 * A STAND-IN for the Supabase server, not the real one. It answers exactly the calls that Retro
 * Journal's supabase-kt 3.0.3 client makes (auth/v1: signup, token, recover, logout, user;
 * rest/v1: profiles, rpc/sync_pull, rpc/sync_push; functions/v1: delete-account,
 * verify-purchase) with the JSON that client sends and expects, and keeps its data in memory.
 *
 * Start it on this machine (port, then trial length in days; defaults 54321 and 30, matching
 * AppConfig's default URL http://127.0.0.1:54321):
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test \
 *       -Dmain.class=com.bralefen.selnonia.stubs.SupabaseStandInKt -Dexec.args="54321 30"
 */
package com.bralefen.selnonia.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeParseException

const val DEFAULT_PORT = 54321
const val DEFAULT_TRIAL_DAYS = 30L

/**
 * The stand-in server on 127.0.0.1:[port] (0 picks a free port). A new user's trial lasts
 * [trialLength].
 */
class SupabaseStandIn(port: Int = 0, trialLength: Duration = Duration.ofDays(DEFAULT_TRIAL_DAYS)) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val store = StandInStore(trialLength)
    private val json = Json { ignoreUnknownKeys = true }

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): SupabaseStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    /**
     * For tests run in-process only: sets a user's subscription status and trial end.
     */
    fun setProfile(email: String, subscriptionStatus: String, trialEndsAt: Instant) =
        store.setProfile(email, subscriptionStatus, trialEndsAt)

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            route(exchange)
        } catch (e: StandInError) {
            e.status to e.body
        } catch (e: SerializationException) {
            400 to StandInStore.pgError("22P02", "invalid input syntax for type json", e.message)
        } catch (e: IllegalArgumentException) {
            400 to StandInStore.pgError("22P02", "invalid input", e.message)
        } catch (e: Exception) {
            500 to StandInStore.pgError("XX000", "internal error", e.toString())
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /**
     * Answers one request with its status and JSON body (null for an empty body).
     */
    private fun route(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trimEnd('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.use { it.readBytes().decodeToString() }
            .takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it).jsonObject }
        // Only the bearer token is read; the apikey header that Supabase's API gateway requires on
        // every request is ignored in this stub.
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()

        return when ("$method $path") {
            "POST /auth/v1/signup" -> 200 to sessionJson(store.signUp(body.string("email"), body.string("password")))
            "POST /auth/v1/token" -> 200 to sessionJson(
                when (query["grant_type"]) {
                    "password" -> store.signInWithPassword(body.string("email"), body.string("password"))
                    "refresh_token" -> store.refresh(body.string("refresh_token"))
                    else -> throw StandInStore.authError(400, "validation_failed", "unsupported_grant_type")
                },
            )
            // Answered for any email; the stand-in sends no mail.
            "POST /auth/v1/recover" -> 200 to JsonObject(emptyMap())
            "POST /auth/v1/logout" -> {
                // A missing or other scope ends only this one session here, while GoTrue's logout
                // defaults to global and also accepts others.
                store.signOut(token, global = query["scope"] == "global")
                204 to null
            }
            "GET /auth/v1/user" -> 200 to userJson(store.userFor(token))
            "GET /rest/v1/profiles" -> selectProfiles(store.userFor(token), query, exchange.requestHeaders.getFirst("Accept"))
            "POST /rest/v1/rpc/sync_pull" -> {
                val (entries, serverTime) = store.pull(store.userFor(token).id, body.instant("p_last_sync"))
                200 to buildJsonObject {
                    put("entries", json.encodeToJsonElement(ListSerializer(StandInEntry.serializer()), entries))
                    putJsonArray("deleted_ids") {}
                    put("server_time", serverTime.toString())
                }
            }
            "POST /rest/v1/rpc/sync_push" -> {
                val user = store.userFor(token)
                body.instant("p_last_sync")
                val pushed = json.decodeFromJsonElement(
                    ListSerializer(StandInPushedEntry.serializer()),
                    body?.get("p_entries") ?: JsonArray(emptyList()),
                )
                val (accepted, conflicts) = store.push(user.id, pushed)
                200 to buildJsonObject {
                    putJsonArray("accepted") { accepted.forEach { add(JsonPrimitive(it)) } }
                    putJsonArray("conflicts") {
                        conflicts.forEach { (clientId, serverVersion, clientVersion) ->
                            add(
                                buildJsonObject {
                                    put("client_id", clientId)
                                    put("server_version", serverVersion)
                                    put("client_version", clientVersion)
                                },
                            )
                        }
                    }
                    put("server_time", Instant.now().toString())
                }
            }
            "POST /functions/v1/delete-account" -> {
                store.deleteUser(store.userFor(token).id)
                200 to buildJsonObject { put("deleted", true) }
            }
            // A billing stand-in: no purchase is ever paid here, so every one is refused.
            "POST /functions/v1/verify-purchase" -> {
                store.userFor(token)
                400 to buildJsonObject {
                    put("verified", false)
                    put("error", "no paid purchase found for this token")
                }
            }
            else -> 404 to StandInStore.pgError("PGRST202", "no route for $method $path")
        }
    }

    /**
     * GET profiles: only the caller's own row is visible (its row-level security). Supports the
     * eq filters, limit and select columns the client sends, and the single-object Accept type.
     */
    private fun selectProfiles(user: StandInUser, query: Map<String, String>, accept: String?): Pair<Int, JsonElement> {
        val profile = store.profileOf(user.id)
        var rows = listOfNotNull(
            profile?.let {
                buildJsonObject {
                    put("id", user.id)
                    put("trial_ends_at", it.trialEndsAt.toString())
                    put("subscription_status", it.subscriptionStatus)
                }
            },
        )
        for ((column, filter) in query - setOf("select", "limit")) {
            // Only eq filters are understood here; PostgREST also accepts operators such as neq,
            // gt, lt and in, which this stub refuses with PGRST100.
            if (!filter.startsWith("eq.")) throw StandInError(400, StandInStore.pgError("PGRST100", "failed to parse filter ($filter)"))
            if (column !in PROFILE_COLUMNS) throw StandInError(400, StandInStore.pgError("42703", "column profiles.$column does not exist"))
            rows = rows.filter { it[column]?.jsonPrimitive?.contentOrNull == filter.removePrefix("eq.") }
        }
        query["limit"]?.let { rows = rows.take(it.toInt()) }
        // Columns are matched by plain name, and an unknown one is silently left out here, whereas
        // PostgREST refuses an unknown select column with 42703 and also takes aliases, casts and
        // embedded resources.
        val columns = query["select"]?.takeIf { it != "*" }?.split(",")?.map { it.trim() }
        if (columns != null) rows = rows.map { row -> JsonObject(row.filterKeys { it in columns }) }
        if (accept?.contains("application/vnd.pgrst.object+json") == true) {
            if (rows.size != 1) {
                throw StandInError(
                    406,
                    StandInStore.pgError(
                        "PGRST116",
                        "JSON object requested, multiple (or no) rows returned",
                        "The result contains ${rows.size} rows",
                    ),
                )
            }
            return 200 to rows.single()
        }
        return 200 to JsonArray(rows)
    }

    private fun sessionJson(session: StandInSession) = buildJsonObject {
        put("access_token", session.accessToken)
        put("token_type", "bearer")
        put("expires_in", StandInStore.SESSION_LENGTH.seconds)
        put("expires_at", session.expiresAt.epochSecond)
        put("refresh_token", session.refreshToken)
        put("user", userJson(store.userFor(session.accessToken)))
    }

    private fun userJson(user: StandInUser) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email)
        put("email_confirmed_at", user.createdAt.toString())
        put("created_at", user.createdAt.toString())
        put("updated_at", user.lastSignInAt.toString())
        put("last_sign_in_at", user.lastSignInAt.toString())
        putJsonObject("app_metadata") {
            put("provider", "email")
            putJsonArray("providers") { add(JsonPrimitive("email")) }
        }
        putJsonObject("user_metadata") {}
    }

    private fun JsonObject?.string(key: String): String? = this?.get(key)?.jsonPrimitive?.contentOrNull

    /**
     * A timestamptz parameter; a malformed one is refused as Postgres refuses it.
     */
    private fun JsonObject?.instant(key: String): Instant {
        val raw = string(key) ?: throw StandInError(400, StandInStore.pgError("22004", "$key must not be null"))
        return try {
            Instant.parse(raw)
        } catch (e: DateTimeParseException) {
            throw StandInError(400, StandInStore.pgError("22007", "invalid input syntax for type timestamp with time zone: \"$raw\""))
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
        }

    private companion object {
        val PROFILE_COLUMNS = setOf("id", "trial_ends_at", "subscription_status")
    }
}

/**
 * Runs the stand-in until the process is stopped. Arguments: port (default [DEFAULT_PORT]),
 * trial length in days (default [DEFAULT_TRIAL_DAYS]; 0 makes every new trial end at once).
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: DEFAULT_PORT
    val trialDays = args.getOrNull(1)?.toLong() ?: DEFAULT_TRIAL_DAYS
    val standIn = SupabaseStandIn(port, Duration.ofDays(trialDays)).start()
    println("Supabase stand-in (not the real Supabase) on ${standIn.url}, trial $trialDays days")
    Thread.currentThread().join()
}
