/*
 * Adds a plain TextView to a ViewGroup. Also starts a coroutine tied to the owner's lifecycle that
 * logs any Exception from the block instead of letting it crash the app.
 */
package velrato.android.common.extensions

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import velrato.android.logging.Logger

fun ViewGroup.addTextView(text: String?) {
    addView(TextView(context).apply { this.text = text })
}

fun LifecycleOwner.launchLogged(block: suspend () -> Unit) = lifecycleScope.launch {
    try {
        block()
    } catch (e: Exception) {
        Logger.logException(e)
    }
}
