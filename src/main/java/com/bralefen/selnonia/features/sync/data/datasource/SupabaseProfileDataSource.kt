package com.bralefen.selnonia.features.sync.data.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.ProfileDataSource
import com.bralefen.selnonia.features.sync.domain.model.Profile
import com.bralefen.selnonia.features.sync.domain.model.SubscriptionStatus
import io.github.aakira.napier.Napier
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Reads the signed-in user's `profiles` row through Supabase Postgrest. Errors are
 * mapped to [DataError.Remote].
 *
 * Identity is DERIVED from the active session — this datasource deliberately does
 * NOT take the user id as a parameter, so a call site cannot pass the wrong account's
 * id. It reads the current authenticated user and targets that user's own row by id.
 */
class SupabaseProfileDataSource(private val supabase: SupabaseClient) : ProfileDataSource {

    override suspend fun getCurrentProfile(): Result<Profile, DataError> {
        val tag = "profile.getCurrent"
        return try {
            // The row's id is the active session's user id.
            // No auth session here means this datasource was reached unauthenticated;
            // fail rather than reading anything.
            val uid = supabase.auth.currentUserOrNull()?.id
                ?: error("Not signed in")

            val row = supabase.postgrest.from("profiles")
                .select {
                    filter { eq("id", uid) }
                    limit(1)
                    // single -> request exactly one row as an object, so decodeAs() yields a
                    // single object instead of a list.
                    single()
                }
                .decodeAs<ProfileDto>()

            Result.Success(
                Profile(
                    id = row.id,
                    trialEndsAt = Instant.parse(row.trialEndsAt),
                    subscriptionStatus = SubscriptionStatus.fromRaw(row.subscriptionStatus),
                )
            )
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch below, which would otherwise turn coroutine
            // cancellation into a Failure and keep the caller running.
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w("[$tag] unauthorized", e)
            // The more specific RestException subtypes are caught before RestException itself, so
            // they never reach the text and status matching there.
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            // A Supabase Auth failure (e.g. invalid/expired JWT) is a session failure,
            // so it maps to Unauthorized.
            Napier.w("[$tag] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[$tag] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            // RLS trial paywall: the DB rejects the request with Postgres 42501
            // (insufficient_privilege).
            val text = (e.message.orEmpty() + " " + e.error)
            // The 42501 check runs first, so a paywall rejection maps to TrialExpired whatever its
            // HTTP status. It is a substring match on message plus error body.
            val failure = when {
                "42501" in text -> {
                    Napier.w("[$tag] trial paywall hit (rls 42501)", e)
                    DataError.Remote.TrialExpired
                }
                e.statusCode == 409 -> {
                    Napier.w("[$tag] conflict (${e.statusCode})", e)
                    DataError.Remote.Conflict
                }
                else -> {
                    Napier.e("[$tag] rest exception (${e.statusCode})", e)
                    DataError.Remote.Unknown
                }
            }
            Result.Failure(failure)
        } catch (e: HttpRequestException) {
            // The HTTP request itself failed -> network error.
            Napier.w("[$tag] network error", e)
            // Caught before IOException so it reports as its own "network error" log line. Both
            // map to Network.
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            // Transport failure (offline, DNS, timeout) -> network error.
            Napier.w("[$tag] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            // Response body != ProfileDto.
            Napier.e("[$tag] deserialization failed", e)
            // Every ProfileDto field is non-null, so a missing or null column lands here.
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            // Last-resort safety net so a malformed response never kills the coroutine tree.
            Napier.e("[$tag] unknown error", e)
            // This also receives the IllegalStateException from error("Not signed in") and any
            // parse failure from Instant.parse on trial_ends_at. Both surface as Unknown, not
            // Unauthorized or Serialization.
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * The SerialName values must match the profiles column names exactly, or decoding fails with
     * Serialization.
     */
    @Serializable
    private data class ProfileDto(
        val id: String,
        @SerialName("trial_ends_at") val trialEndsAt: String,
        @SerialName("subscription_status") val subscriptionStatus: String,
    )
}
