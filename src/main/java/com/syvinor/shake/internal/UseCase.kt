package com.syvinor.shake.internal

/**
 * Base of the use cases that run on the caller's thread (they may start their own coroutines).
 */
abstract class UseCase<P, R> {
    abstract fun execute(params: P? = null): R

    operator fun invoke(params: P? = null): R = execute(params)
}
