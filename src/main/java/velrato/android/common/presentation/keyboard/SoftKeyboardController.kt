/*
 * Shows or hides the soft keyboard through the system input method service.
 */
package velrato.android.common.presentation.keyboard

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

class SoftKeyboardController @Inject constructor(private val context: Context) {

    /**
     * Looked up again on each access rather than cached.
     */
    private val inputMethodManager get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun showKeyboard(view: View) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(windowToken: IBinder?) {
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
