package com.syvinor.shake.internal

class FeedbackTypeHandler(
    private val feedbackTypeStorage: Storage<Int>
) : UseCase() {

    override operator fun invoke(input: Any?) {
        // Any non-null input that is not Params throws here. A null input saves nothing.
        val castInput = input as Params?
        return selectFeedbackType(castInput)
    }

    fun selectFeedbackType(input: Params?) {
        if (input != null) {
            feedbackTypeStorage.save(input.feedbackTypeId)
        }
    }

    data class Params(val feedbackTypeId: Int)
}
