/*
 * Asks the Supabase client to run a remote function and returns its outcome as a Result. Any
 * non-cancellation exception thrown by the call is caught and turned into a DataError, logged with
 * a shared tag, and never rethrown. The order of the catch blocks matters:
 * UnauthorizedRestException, AuthRestException and NotFoundRestException are RestException
 * subclasses, so they must stay above the RestException handler, or that handler would take them.
 */
package com.bralefen.selnonia.features.sync.data.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AccountDeletionDataSource
import io.github.aakira.napier.Napier
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import io.github.jan.supabase.functions.functions
import kotlinx.serialization.SerializationException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Invokes the `delete-account` Supabase Edge Function.
 *
 * Mapping:
 * - Successful call → Result.Success.
 * - UnauthorizedRestException / AuthRestException → DataError.Remote.Unauthorized.
 * - RLS "42501" → DataError.Remote.TrialExpired.
 * - 409 → DataError.Remote.Conflict.
 * - NotFoundRestException → DataError.Remote.NotFound.
 * - Network / IO failures → DataError.Remote.Network.
 * - Deserialization failures → DataError.Remote.Serialization.
 * - Anything else → DataError.Remote.Unknown.
 */
internal class SupabaseEdgeAccountDeletionDataSource(
    private val supabase: SupabaseClient,
) : AccountDeletionDataSource {

    override suspend fun deleteAccount(): Result<Unit, DataError> {
        // Prefix used in every log line of this call, so all of its messages can be filtered
        // together.
        val tag = "account.delete"
        return try {
            // The untyped `invoke` returns the raw response; the body
            // is not deserialized.
            supabase.functions.invoke(FUNCTION_NAME)
            // Any response that doesn't throw counts as success, whatever its status or body.
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation keeps propagating; otherwise the final
            // Throwable handler would report it as Unknown.
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w(message = "[$tag] unauthorized", throwable = e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            Napier.w(message = "[$tag] auth rest exception (${e.errorCode?.value ?: "?"})", throwable = e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w(message = "[$tag] not found", throwable = e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            // Inspect the error field + message + status to
            // disambiguate:
            //
            // - "42501" (Postgres RLS exception) → TrialExpired.
            // - 409 Conflict → Conflict.
            // - Everything else → Unknown.
            val bodyText = e.message.orEmpty()
            // Both the error field and the message are searched, since the code may appear in
            // either. The 42501 check runs before the status check, so a 409 whose text contains
            // 42501 still maps to TrialExpired.
            val raw = e.error
            val mapped: Result<Unit, DataError.Remote> = when {
                "42501" in raw || "42501" in bodyText ->
                    Result.Failure(DataError.Remote.TrialExpired)
                e.statusCode == 409 ->
                    Result.Failure(DataError.Remote.Conflict)
                else -> {
                    Napier.e(message = "[$tag] rest exception (${e.statusCode})", throwable = e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
            // Logging happens after mapping; Unknown needs no log here because its branch has
            // already logged at error level.
            if (mapped is Result.Failure && mapped.error == DataError.Remote.TrialExpired) {
                Napier.w(message = "[$tag] trial paywall hit (rls 42501)", throwable = e)
            } else if (mapped is Result.Failure && mapped.error == DataError.Remote.Conflict) {
                Napier.w(message = "[$tag] conflict (${e.statusCode})", throwable = e)
            }
            mapped
        } catch (e: HttpRequestException) {
            Napier.w(message = "[$tag] network error", throwable = e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            Napier.w(message = "[$tag] io error", throwable = e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e(message = "[$tag] deserialization failed", throwable = e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (t: Throwable) {
            Napier.e(message = "[$tag] unknown error", throwable = t)
            Result.Failure(DataError.Remote.Unknown)
        }
    }
    private companion object {
        const val FUNCTION_NAME: String = "delete-account"
    }
}
