/*
 * Sends each message to both Android's log and Shake at matching levels (error, info, warning), so
 * the two stay in step.
 */
package io.minovo.mobile.utils;

import android.util.Log;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.Shake;

import java.util.Arrays;

/**
 * Small wrapper around Android's logging infrastructure that makes sure that
 * everything gets logged to Shake as well.
 */
public class LogUtils {

    public static void logError(String tag, String message) {
        Log.e(tag, message);
        Shake.log(LogLevel.ERROR, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        // Shake gets the message, a newline, then the stack frames joined by Arrays.toString, such
        // as "[a.b(C.java:1), ...]"; error must be non-null or getStackTrace throws
        // NullPointerException.
        Shake.log(LogLevel.ERROR, message + "\n" + Arrays.toString(error.getStackTrace()));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
        Shake.log(LogLevel.INFO, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
        Shake.log(LogLevel.WARN, message);
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable warning) {
        Log.w(tag, message, warning);
        Shake.log(LogLevel.WARN, message + "\n" + Arrays.toString(warning.getStackTrace()));
    }

}
