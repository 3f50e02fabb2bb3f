/*
 * Typed success-or-error result used instead of exceptions, with chaining helpers below.
 */
package com.bralefen.selnonia.features.core.error.domain

/**
 * Outcome of an operation: either its data or the error that stopped it.
 */
sealed interface Result<out D, out E> {
    /**
     * Nothing in the unused slot lets a Success<D> stand for any Result<D, E> through the out
     * variance, and Failure likewise.
     */
    data class Success<out D>(val data: D) : Result<D, Nothing>
    data class Failure<out E>(val error: E) : Result<Nothing, E>
}

/**
 * Runs [action] on the data of a success and returns the same result, so calls can be chained.
 */
inline fun <D, E> Result<D, E>.onSuccess(action: (D) -> Unit): Result<D, E> {
    if (this is Result.Success) action(data)
    return this
}

/**
 * Runs [action] on the error of a failure and returns the same result, so calls can be chained.
 */
inline fun <D, E> Result<D, E>.onFailure(action: (E) -> Unit): Result<D, E> {
    if (this is Result.Failure) action(error)
    return this
}
