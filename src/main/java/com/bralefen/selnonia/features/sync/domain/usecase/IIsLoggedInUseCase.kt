/*
 * Non-suspending logged-in check, so implementations must answer at once with a plain Boolean.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

interface IIsLoggedInUseCase {
    operator fun invoke(): Boolean
}
