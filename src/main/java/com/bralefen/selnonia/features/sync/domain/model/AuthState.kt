/*
 * Holds login status and email; the defaults describe a logged-out user with no email.
 */
package com.bralefen.selnonia.features.sync.domain.model

data class AuthState(
    val isLoggedIn: Boolean = false,
    val email: String? = null
)
