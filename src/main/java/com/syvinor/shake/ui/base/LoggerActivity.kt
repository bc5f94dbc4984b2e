/*
 * Base activity that writes a debug log line from each lifecycle callback it overrides, after the
 * framework's own handling. The layout id goes to the AppCompatActivity constructor, so subclasses
 * get their content view inflated without calling setContentView. Every message uses the fixed
 * text "ShakeActivity", whatever the subclass.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.syvinor.shake.internal.utils.LogUtils2

internal open class LoggerActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {


    override fun onCreate(savedInstanceState: Bundle?) {
        // The super call comes first, so the log line is written only after the framework's
        // onCreate has returned.
        super.onCreate(savedInstanceState)
        LogUtils2.logDebug("ShakeActivity onCreate called")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.logDebug("ShakeActivity onDestroy called")
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.logDebug("ShakeActivity onPause called")
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.logDebug("ShakeActivity onResume called")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils2.logDebug("ShakeActivity onSaveInstanceState called")
    }

    override fun onStart() {
        super.onStart()
        LogUtils2.logDebug("ShakeActivity onStart called")
    }

    override fun onStop() {
        super.onStop()
        LogUtils2.logDebug("ShakeActivity onStop called")
    }
}
