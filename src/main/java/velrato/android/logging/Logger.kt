/*
 * Thin wrapper over Android Log that writes debug messages, and exceptions with their stack
 * traces, under one shared tag.
 */
package velrato.android.logging

import android.util.Log

object Logger {
    private const val TAG = "Velrato"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
