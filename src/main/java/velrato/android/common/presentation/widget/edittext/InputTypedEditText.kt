/*
 * Frame that wraps a single EditText built from the same XML attributes and exposes its text,
 * filters, input type, Done action and error state.
 */
package velrato.android.common.presentation.widget.edittext

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

class InputTypedEditText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class CustomInputType(val inputType: Int) {
        EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        /**
         * Text input for an email address or a hidden password.
         */
        PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    }

    val editText = EditText(context, attrs).also {
        // A generated id keeps the child from sharing the id that the wrapper got from the same
        // attrs.
        it.id = generateViewId()
        // The keyboard shows a Done action, which setOnActionDoneListener reacts to.
        it.imeOptions = EditorInfo.IME_ACTION_DONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val inputText: String get() = editText.text.toString()

    fun setInputFilters(filters: Array<InputFilter>) {
        editText.filters = filters
    }

    fun setInputTypes(type: CustomInputType) {
        editText.inputType = type.inputType
    }

    fun setOnActionDoneListener(listener: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) listener() }
        }
    }

    fun clearInput() {
        editText.text.clear()
        // Also clears any error that showError set.
        editText.error = null
    }

    fun showError(error: String) {
        editText.error = error
    }
}
