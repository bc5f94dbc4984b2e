package com.syvinor.shake.internal

/**
 * The id of the feedback type last sent; 0 (the first type) when none was.
 */
internal class LoadFeedbackTypeUseCase(
    private val feedbackTypeStorage: Storage<Int>
) : UseCase<Unit, Int>() {
    override fun execute(params: Unit?): Int = feedbackTypeStorage.get() ?: 0
}
