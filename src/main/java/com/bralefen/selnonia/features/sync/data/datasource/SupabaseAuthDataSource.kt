/*
 * Adapts Supabase email authentication to the app's AuthDataSource contract. Each library call
 * becomes a Result carrying an AuthState or Unit, and each library exception becomes a
 * DataError.Remote case. login, register and resetPasswordForEmail repeat the same catch ladder,
 * so a change to how errors map has to be made in all three. The session lives inside the Supabase
 * client: isLoggedIn and authState only read it, login and register may create it, and logout
 * clears it.
 */
package com.bralefen.selnonia.features.sync.data.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource
import com.bralefen.selnonia.features.sync.domain.model.AuthState
import io.github.aakira.napier.Napier
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException

/**
 * Holds no state of its own beyond the injected client, whose auth plugin keeps the session that
 * every method here reads or changes.
 */
internal class SupabaseAuthDataSource(
    private val supabase: SupabaseClient,
) : AuthDataSource {

    /**
     * Returns Success whenever signInWith returns without throwing. The AuthState echoes the input
     * email rather than reading it back from the new session.
     */
    override suspend fun login(email: String, password: String): Result<AuthState, DataError> {
        val tag = "auth.login"
        return try {
            supabase.auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            Result.Success(AuthState(isLoggedIn = true, email = email))
        } catch (e: CancellationException) {
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w("[$tag] unauthorized", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            Napier.w("[$tag] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[$tag] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            // A null message becomes empty, so the contains check below works on a plain string.
            val msg = e.message ?: ""
            val sqlState = e.error
            when {
                "42501" in sqlState || "42501" in msg -> {
                    Napier.w("[$tag] trial paywall hit (rls 42501)", e)
                    Result.Failure(DataError.Remote.TrialExpired)
                }
                e.statusCode == 409 -> {
                    Napier.w("[$tag] conflict (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Conflict)
                }
                else -> {
                    // Logged at error level, unlike the warning-level branches above, because the
                    // exception fits none of the known cases.
                    Napier.e("[$tag] rest exception (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
        } catch (e: HttpRequestException) {
            Napier.w("[$tag] network error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            Napier.w("[$tag] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e("[$tag] deserialization failed", e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            Napier.e("[$tag] unknown error", e)
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * Failures map exactly as in login. A Success here can still carry isLoggedIn false.
     */
    override suspend fun register(email: String, password: String): Result<AuthState, DataError> {
        val tag = "auth.register"
        return try {
            // The confirmation e-mail sent by sign-up carries SIGNUP_CONFIRM_REDIRECT_URL as its
            // redirect target.
            supabase.auth.signUpWith(Email, redirectUrl = SIGNUP_CONFIRM_REDIRECT_URL) {
                this.email = email
                this.password = password
            }
            // Sign-up may finish without a session, so isLoggedIn reflects the current session
            // while email is still the input email.
            val sessionActive = supabase.auth.currentSessionOrNull() != null
            Result.Success(AuthState(isLoggedIn = sessionActive, email = email))
        } catch (e: CancellationException) {
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w("[$tag] unauthorized", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            Napier.w("[$tag] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[$tag] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            val msg = e.message ?: ""
            val sqlState = e.error
            when {
                "42501" in sqlState || "42501" in msg -> {
                    Napier.w("[$tag] trial paywall hit (rls 42501)", e)
                    Result.Failure(DataError.Remote.TrialExpired)
                }
                e.statusCode == 409 -> {
                    Napier.w("[$tag] conflict (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Conflict)
                }
                else -> {
                    Napier.e("[$tag] rest exception (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
        } catch (e: HttpRequestException) {
            Napier.w("[$tag] network error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            Napier.w("[$tag] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e("[$tag] deserialization failed", e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            Napier.e("[$tag] unknown error", e)
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * Success means only that the call returned without throwing. No session is created and no
     * data comes back.
     */
    override suspend fun resetPasswordForEmail(email: String): Result<Unit, DataError> {
        val tag = "auth.resetPassword"
        return try {
            // The reset e-mail carries PASSWORD_RESET_REDIRECT_URL as its redirect target. The
            // same exception ladder as login applies to this call.
            supabase.auth.resetPasswordForEmail(
                email = email,
                redirectUrl = PASSWORD_RESET_REDIRECT_URL,
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w("[$tag] unauthorized", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            Napier.w("[$tag] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[$tag] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            val msg = e.message ?: ""
            val sqlState = e.error
            when {
                "42501" in sqlState || "42501" in msg -> {
                    Napier.w("[$tag] trial paywall hit (rls 42501)", e)
                    Result.Failure(DataError.Remote.TrialExpired)
                }
                e.statusCode == 409 -> {
                    Napier.w("[$tag] conflict (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Conflict)
                }
                else -> {
                    Napier.e("[$tag] rest exception (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
        } catch (e: HttpRequestException) {
            Napier.w("[$tag] network error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            Napier.w("[$tag] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e("[$tag] deserialization failed", e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            Napier.e("[$tag] unknown error", e)
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * Not wrapped in the exception ladder, so any exception from signOut, cancellation included,
     * reaches the caller.
     */
    override suspend fun logout() {
        supabase.auth.signOut()
    }

    /**
     * A one-time snapshot of the client's current session. Unlike authState, it does not follow
     * later sign-ins, sign-outs or refreshes.
     */
    override fun isLoggedIn(): Boolean = supabase.auth.currentSessionOrNull() != null

    /**
     * Every status other than Authenticated, such as loading or a failed refresh, maps to logged
     * out. email can be null when the session has no user or the user has no email.
     */
    override val authState: Flow<AuthState> =
        supabase.auth.sessionStatus.map { status ->
            when (status) {
                is SessionStatus.Authenticated -> AuthState(
                    isLoggedIn = true,
                    email = status.session.user?.email,
                )
                else -> AuthState(isLoggedIn = false)
            }
        }

    private companion object {
        // Redirect targets for the password-reset and sign-up confirmation e-mails.
        const val PASSWORD_RESET_REDIRECT_URL = "https://app.example/reset/"
        const val SIGNUP_CONFIRM_REDIRECT_URL = "https://app.example/confirmed/"
    }
}
