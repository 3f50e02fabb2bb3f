/*
 * A STAND-IN for the Supabase server, not the real one: the in-memory state behind
 * SupabaseStandIn (users and their sessions, `profiles` rows, synced entries). Nothing is kept on
 * disk; everything is gone when the process ends.
 */
package com.bralefen.selnonia.stubs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.UUID

/**
 * A refusal the HTTP side answers with [status] and the JSON [body] the real service would send.
 */
class StandInError(val status: Int, val body: JsonObject) : Exception(body.toString())

/**
 * One synced entry as sync_pull returns it and as sync_push stores it.
 */
@Serializable
data class StandInEntry(
    @SerialName("client_id") val clientId: String,
    val type: String,
    val content: String,
    val tags: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    val version: Int,
)

/**
 * One item of sync_push's p_entries.
 */
@Serializable
data class StandInPushedEntry(
    @SerialName("client_id") val clientId: String,
    val type: String,
    val content: String,
    val tags: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    @SerialName("expected_version") val expectedVersion: Int,
)

class StandInUser(val id: String, val email: String, val passwordHash: String, val createdAt: Instant) {
    var lastSignInAt: Instant = createdAt
}

/**
 * A `profiles` row: [subscriptionStatus] is "trial" from sign-up on; nothing but a test's own
 * call changes it.
 */
class StandInProfile(var trialEndsAt: Instant, var subscriptionStatus: String)

class StandInSession(val accessToken: String, val refreshToken: String, val userId: String, val expiresAt: Instant)

/**
 * All state of the stand-in. Every public member is synchronized, since the HTTP thread and a
 * test's thread may call in at once.
 */
class StandInStore(private val trialLength: Duration) {

    private val usersByEmail = mutableMapOf<String, StandInUser>()
    private val profiles = mutableMapOf<String, StandInProfile>()
    private val sessions = mutableMapOf<String, StandInSession>()
    private val refreshTokens = mutableMapOf<String, StandInSession>()
    // Per user: client_id -> entry, and the time each entry last changed here (what sync_pull filters on).
    private val entries = mutableMapOf<String, MutableMap<String, Pair<StandInEntry, Instant>>>()
    private val random = SecureRandom()
    private var lastTick = Instant.EPOCH

    // Sign-in ---------------------------------------------------------------------------------

    /**
     * Creates the user with a trial profile; a second sign-up with the same email is refused.
     */
    @Synchronized
    fun signUp(email: String?, password: String?): StandInSession {
        val key = requireCredentials(email, password)
        // supabase-kt's auth data source maps a 409 without an error_code to Conflict (its
        // "already registered" case), so that is how a taken email is refused.
        if (key in usersByEmail) throw StandInError(
            409,
            buildJsonObject {
                put("code", 409)
                put("msg", "User already registered")
            },
        )
        val now = Instant.now()
        val user = StandInUser(UUID.randomUUID().toString(), key, hash(password!!), now)
        usersByEmail[key] = user
        profiles[user.id] = StandInProfile(now.plus(trialLength), "trial")
        entries[user.id] = mutableMapOf()
        return newSession(user)
    }

    @Synchronized
    fun signInWithPassword(email: String?, password: String?): StandInSession {
        val key = requireCredentials(email, password)
        val user = usersByEmail[key]
        if (user == null || user.passwordHash != hash(password!!)) {
            throw authError(400, "invalid_credentials", "Invalid login credentials")
        }
        user.lastSignInAt = Instant.now()
        return newSession(user)
    }

    /**
     * Refresh tokens are single-use: the old pair is revoked and a new one issued.
     */
    @Synchronized
    fun refresh(refreshToken: String?): StandInSession {
        val old = refreshTokens.remove(refreshToken ?: "")
            ?: throw authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        sessions.remove(old.accessToken)
        return newSession(userById(old.userId) ?: throw authError(400, "user_not_found", "User not found"))
    }

    /**
     * Ends the session of [accessToken], or with [global] every session of its user.
     */
    @Synchronized
    fun signOut(accessToken: String, global: Boolean) {
        val session = requireSession(accessToken)
        val ended = if (global) sessions.values.filter { it.userId == session.userId } else listOf(session)
        ended.forEach {
            sessions.remove(it.accessToken)
            refreshTokens.remove(it.refreshToken)
        }
    }

    /**
     * The user an access token belongs to; an unknown or expired token is refused.
     */
    @Synchronized
    fun userFor(accessToken: String): StandInUser =
        userById(requireSession(accessToken).userId) ?: throw authError(401, "bad_jwt", "invalid JWT")

    // Data ------------------------------------------------------------------------------------

    @Synchronized
    fun profileOf(userId: String): StandInProfile? = profiles[userId]

    /**
     * The user's entries changed after [since], with the time to pass as the next cursor.
     * No call of this client deletes single entries, so no deleted ids are ever recorded.
     */
    @Synchronized
    fun pull(userId: String, since: Instant): Pair<List<StandInEntry>, Instant> {
        requireDataAccess(userId)
        val changed = entries.getValue(userId).values.filter { (_, changedAt) -> changedAt > since }
        return changed.map { it.first } to tick()
    }

    /**
     * Stores each pushed entry whose client_id is new or whose expected_version equals the stored
     * version, as version expected_version + 1 (the version the client then takes for it); any
     * other is a conflict and is left as stored.
     * Returns the accepted client_ids and the conflicts as
     * (client_id, server_version, client_version).
     */
    @Synchronized
    fun push(userId: String, pushed: List<StandInPushedEntry>): Pair<List<String>, List<Triple<String, Int, Int>>> {
        requireDataAccess(userId)
        val userEntries = entries.getValue(userId)
        val accepted = mutableListOf<String>()
        val conflicts = mutableListOf<Triple<String, Int, Int>>()
        for (item in pushed) {
            val stored = userEntries[item.clientId]?.first
            if (stored != null && stored.version != item.expectedVersion) {
                conflicts += Triple(item.clientId, stored.version, item.expectedVersion)
                continue
            }
            val entry = StandInEntry(
                clientId = item.clientId,
                type = item.type,
                content = item.content,
                tags = item.tags,
                createdAt = stored?.createdAt ?: item.createdAt,
                updatedAt = item.updatedAt,
                version = item.expectedVersion + 1,
            )
            userEntries[item.clientId] = entry to tick()
            accepted += item.clientId
        }
        return accepted to conflicts
    }

    /**
     * Removes the user with their profile, entries and sessions.
     */
    @Synchronized
    fun deleteUser(userId: String) {
        usersByEmail.values.removeIf { it.id == userId }
        profiles.remove(userId)
        entries.remove(userId)
        sessions.values.removeIf { it.userId == userId }
        refreshTokens.values.removeIf { it.userId == userId }
    }

    /**
     * For tests run in-process only: sets the profile of the user signed up with [email]. The
     * server itself offers no way to make a user active.
     */
    @Synchronized
    fun setProfile(email: String, subscriptionStatus: String, trialEndsAt: Instant) {
        val user = usersByEmail[email.trim().lowercase()] ?: error("no user $email")
        profiles.getValue(user.id).apply {
            this.subscriptionStatus = subscriptionStatus
            this.trialEndsAt = trialEndsAt
        }
    }

    // Helpers ---------------------------------------------------------------------------------

    /**
     * Row-level security of the data calls: once the trial has ended, only an active
     * subscription may read or write, else Postgres refuses with insufficient_privilege (42501).
     */
    private fun requireDataAccess(userId: String) {
        val profile = profiles[userId] ?: throw StandInError(403, pgError("42501", "permission denied for table entries"))
        if (profile.subscriptionStatus != "active" && !Instant.now().isBefore(profile.trialEndsAt)) {
            throw StandInError(
                403,
                pgError(
                    "42501",
                    "permission denied for table entries",
                    "SQLSTATE 42501: the trial has ended and the subscription is not active",
                ),
            )
        }
    }

    private fun requireCredentials(email: String?, password: String?): String {
        // Any non-blank email and any non-empty password pass here; GoTrue also checks the email's
        // format and by default refuses passwords shorter than six characters.
        if (email.isNullOrBlank() || password.isNullOrEmpty()) {
            throw authError(400, "validation_failed", "An email and a password are required")
        }
        return email.trim().lowercase()
    }

    private fun requireSession(accessToken: String): StandInSession {
        val session = sessions[accessToken]
        if (session == null || !Instant.now().isBefore(session.expiresAt)) {
            throw authError(401, "bad_jwt", "invalid JWT: unable to parse or verify signature, token is expired")
        }
        return session
    }

    private fun userById(id: String): StandInUser? = usersByEmail.values.firstOrNull { it.id == id }

    private fun newSession(user: StandInUser): StandInSession {
        val session = StandInSession(token(), token(), user.id, Instant.now().plus(SESSION_LENGTH))
        sessions[session.accessToken] = session
        refreshTokens[session.refreshToken] = session
        return session
    }

    /**
     * Tokens here are 32 random bytes in URL-safe Base64 and carry no claims, unlike GoTrue, which
     * issues signed JWTs whose payload a client can decode.
     */
    private fun token(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(random::nextBytes))

    private fun hash(password: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.toByteArray()))

    /**
     * A strictly increasing clock, so a change is never stamped with the same time as the
     * cursor a pull just handed out.
     */
    private fun tick(): Instant {
        val now = Instant.now()
        lastTick = if (now.isAfter(lastTick)) now else lastTick.plusNanos(1_000)
        return lastTick
    }

    companion object {
        val SESSION_LENGTH: Duration = Duration.ofHours(1)

        /**
         * The JSON GoTrue answers an auth error with; error_code is what supabase-kt turns into
         * an AuthRestException.
         */
        fun authError(status: Int, errorCode: String, msg: String) = StandInError(
            status,
            buildJsonObject {
                put("code", status)
                put("error_code", errorCode)
                put("msg", msg)
            },
        )

        /**
         * The JSON PostgREST answers a database error with.
         */
        fun pgError(code: String, message: String, details: String? = null) = buildJsonObject {
            put("code", code)
            put("message", message)
            put("details", details?.let(::JsonPrimitive) ?: JsonNull)
            put("hint", JsonNull)
        }
    }
}
