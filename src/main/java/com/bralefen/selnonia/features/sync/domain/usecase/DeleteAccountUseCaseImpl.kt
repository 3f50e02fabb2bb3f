/*
 * Deletes the account by suspending on the deletion data source and passing its Result back to the
 * caller unchanged.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AccountDeletionDataSource

class DeleteAccountUseCaseImpl(
    private val accountDeletion: AccountDeletionDataSource
) : IDeleteAccountUseCase {
    /**
     * Errors are not mapped, logged or retried here, so callers receive the data source's
     * DataError exactly as it was produced.
     */
    override suspend operator fun invoke(): Result<Unit, DataError> =
        accountDeletion.deleteAccount()
}
