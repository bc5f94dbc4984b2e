/*
 * When run with non-null params, saves the chosen feedback type id to the injected Int storage.
 */
package com.syvinor.shake.internal

internal class FeedbackTypeHandler(
    private val feedbackTypeStorage: Storage<Int>
) : UseCase<FeedbackTypeHandler.Params, Unit>() {

    override fun execute(params: Params?) {
        // A null input saves nothing.
        return selectFeedbackType(params)
    }

    /**
     * Can also be called directly; execute only delegates here.
     */
    fun selectFeedbackType(input: Params?) {
        if (input != null) {
            feedbackTypeStorage.save(input.feedbackTypeId)
        }
    }

    data class Params(val feedbackTypeId: Int)
}
