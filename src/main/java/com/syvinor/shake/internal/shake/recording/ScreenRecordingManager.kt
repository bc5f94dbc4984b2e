package com.syvinor.shake.internal.shake.recording

/**
 * Screen recording. This build has no recording service (the app starts no recording), so no
 * recording is ever running: stopping one hands back no video.
 */
internal class ScreenRecordingManager {
    private var disabled = false

    fun isDisabled(): Boolean = disabled

    /**
     * [onStopped] gets the path of the recorded video, null when there is none.
     */
    fun stopRecording(onStopped: ((String?) -> Unit)?) {
        onStopped?.invoke(null)
    }

    fun disable(disabled: Boolean) {
        this.disabled = disabled
    }
}
