package velrato.android.logging

import android.util.Log

object Logger {
    private const val TAG = "Velrato"

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
