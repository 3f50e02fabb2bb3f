/*
 * Asks a remote function to verify a purchase and returns every outcome as a Result instead of
 * throwing. verify packs platform, token and product id into a VerifyRequest body and invokes the
 * function through the client's functions plugin. Any call that does not throw counts as success.
 * Failures go to the first catch clause that matches, so the order of the clauses decides which
 * DataError a caller sees.
 */
package com.bralefen.selnonia.features.sync.data.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.PurchaseVerificationDataSource
import io.github.aakira.napier.Napier
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import io.github.jan.supabase.functions.functions
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable

/**
 * Supabase implementation of [PurchaseVerificationDataSource] talking to the
 * `verify-purchase` Edge Function.
 *
 *  - Sends a JSON body {platform, purchase_token, product_id}.
 *  - Success → Unit; an RLS rejection (42501) → TrialExpired; a 409 → Conflict;
 *    any other REST failure → Unknown.
 */
class SupabaseEdgePurchaseVerificationDataSource(
    private val supabase: SupabaseClient,
) : PurchaseVerificationDataSource {

    override suspend fun verify(
        platform: String,
        purchaseToken: String,
        productId: String
    ): Result<Unit, DataError> {
        // The try is used as an expression, so each catch branch yields the returned Result; only
        // the 42501 branch leaves with an early return.
        return try {
            supabase.functions.invoke(
                function = FUNCTION_NAME,
                body = VerifyRequest(
                    platform = platform,
                    purchaseToken = purchaseToken,
                    productId = productId
                )
            )
            // The response body is never read, so reaching this line is the only sign of success.
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating; without it the final Throwable
            // clause would turn cancellation into an Unknown failure.
            throw e
        } catch (e: UnauthorizedRestException) {
            // The specific REST exception types sit ahead of the general RestException clause
            // because the first matching clause wins.
            Napier.w("[purchase.verify] unauthorized", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            // When errorCode is null, "?" is logged in its place.
            Napier.w("[purchase.verify] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[purchase.verify] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: HttpRequestException) {
            Napier.w("[purchase.verify] network error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: RestException) {
            // Postgres code 42501 (RLS rejection) means the free trial is exhausted.
            val denied = e.error.contains("42501") || (e.message ?: "").contains("42501")
            // Checked before the status code, so a 409 whose error text contains 42501 still gives
            // TrialExpired rather than Conflict.
            if (denied) {
                Napier.w("[purchase.verify] trial paywall hit (rls 42501)", e)
                return Result.Failure(DataError.Remote.TrialExpired)
            }
            // For example, a 409 without 42501 gives Conflict, and a 500 gives Unknown.
            when (e.statusCode) {
                409 -> {
                    Napier.w("[purchase.verify] conflict (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Conflict)
                }

                else -> {
                    Napier.e("[purchase.verify] rest exception (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
        } catch (e: IOException) {
            Napier.w("[purchase.verify] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e("[purchase.verify] deserialization failed", e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            // Catch-all, so only cancellation escapes verify as an exception.
            Napier.e("[purchase.verify] unknown error", e)
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * SerialName gives the two token fields snake_case JSON keys, while platform keeps its Kotlin
     * name.
     */
    @Serializable
    private data class VerifyRequest(
        val platform: String,
        @SerialName("purchase_token") val purchaseToken: String,
        @SerialName("product_id") val productId: String
    )

    private companion object {
        /**
         * Name of the remote function that invoke calls.
         */
        const val FUNCTION_NAME = "verify-purchase"
    }
}
