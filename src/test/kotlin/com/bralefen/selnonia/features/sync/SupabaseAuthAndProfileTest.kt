/*
 * Exercises SupabaseAuthDataSource, SupabaseProfileDataSource and the two Edge-function data
 * sources over clients from standInClient. Each test instance starts its own server in a property
 * initializer, and tearDown stops it. The first test follows one account through registration,
 * profile, restored session, logout, failed and successful login, and a password-reset request.
 * The second checks that purchase verification fails and that a deleted account cannot log in
 * again.
 */
package com.bralefen.selnonia.features.sync

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseAuthDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseEdgeAccountDeletionDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseEdgePurchaseVerificationDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseProfileDataSource
import com.bralefen.selnonia.features.sync.domain.model.AuthState
import com.bralefen.selnonia.features.sync.domain.model.SubscriptionStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.days

/**
 * The auth, profile and Edge-function data sources through the real supabase-kt client against
 * the stand-in in stubs/.
 */
class SupabaseAuthAndProfileTest {

    /**
     * Started as the instance is built, so the URL property is set before any client in the test.
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private val standIn = startStandIn()

    @AfterTest
    fun tearDown() = standIn.stop()

    @Test
    fun registerLoginLogoutResetAndProfile() = runBlocking {
        val settings = newTestSettings()
        // settings is shared with the clients built below, so they all see one stored session.
        val auth = SupabaseAuthDataSource(standInClient(settings))

        // Registering signs in at once, so the state flow already reports the email.
        assertEquals(Result.Success(AuthState(isLoggedIn = true, email = EMAIL)), auth.register(EMAIL, PASSWORD))
        assertEquals(AuthState(isLoggedIn = true, email = EMAIL), auth.authState.first())
        // Registering the same email a second time maps to Conflict.
        assertEquals(Result.Failure(DataError.Remote.Conflict), auth.register(EMAIL, PASSWORD))

        // A new trial ends 30 days after sign-up.
        val profile = (SupabaseProfileDataSource(standInClient(settings)).getCurrentProfile() as Result.Success).data
        assertEquals(SubscriptionStatus.TRIAL, profile.subscriptionStatus)
        // The range leaves a margin of one day for the time between sign-up and this check.
        assertTrue(profile.trialEndsAt - Clock.System.now() in 29.days..30.days)

        // The session is kept in the settings store, so the next launch is still signed in.
        assertTrue(SupabaseAuthDataSource(standInClient(settings)).isLoggedIn())

        auth.logout()
        assertFalse(auth.isLoggedIn())
        // A wrong password maps to Unauthorized.
        assertEquals(Result.Failure(DataError.Remote.Unauthorized), auth.login(EMAIL, "wrong password"))
        assertIs<Result.Success<AuthState>>(auth.login(EMAIL, PASSWORD))
        assertTrue(auth.isLoggedIn())
        // The reset request succeeds even for an address that has no account here.
        assertEquals(Result.Success(Unit), auth.resetPasswordForEmail("someone@example.com"))
    }

    @Test
    fun purchasesAreRefusedAndADeletedAccountCannotLogInAgain() = runBlocking {
        // One client serves all three data sources, so they share the session that register opens.
        val client = standInClient()
        val auth = SupabaseAuthDataSource(client)
        auth.register(EMAIL, PASSWORD)

        // Any token is refused; only the Failure type is checked, not which DataError it carries.
        assertIs<Result.Failure<DataError>>(
            SupabaseEdgePurchaseVerificationDataSource(client).verify("desktop", "any token", "any product"),
        )
        assertEquals(Result.Success(Unit), SupabaseEdgeAccountDeletionDataSource(client).deleteAccount())
        auth.logout()
        // After deletion the right credentials map to Unauthorized, just as a wrong password does.
        assertEquals(Result.Failure(DataError.Remote.Unauthorized), auth.login(EMAIL, PASSWORD))
    }

    private companion object {
        const val EMAIL = "grace@example.com"
        const val PASSWORD = "correct horse"
    }
}
