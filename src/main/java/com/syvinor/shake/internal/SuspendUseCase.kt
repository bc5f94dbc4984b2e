package com.syvinor.shake.internal

/**
 * Base of the use cases that suspend; they run inside the caller's coroutine.
 */
abstract class SuspendUseCase<P, R> {
    abstract suspend fun execute(params: P? = null): R

    suspend operator fun invoke(params: P? = null): R = execute(params)
}
