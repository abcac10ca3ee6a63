/*
 * Input filter that drops disallowed characters from text as it is typed or pasted into a field.
 */
package velrato.android.common.presentation.widget.edittext

import android.text.InputFilter
import android.text.Spanned

class CustomInputFilter(private val type: InputFilterType) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end)
        val kept = when (type) {
            // EMAIL keeps letters, digits and the characters @ . _ - +.
            InputFilterType.EMAIL -> typed.filter { it.isLetterOrDigit() || it in "@._-+" }
            InputFilterType.NO_EMOJI -> typed.filter {
                // NO_EMOJI drops surrogate halves and any character in the other-symbol category.
                !Character.isSurrogate(it) && Character.getType(it) != Character.OTHER_SYMBOL.toInt()
            }
        }
        // Returning null accepts the input unchanged. For example, typing "a b" under EMAIL is
        // replaced by "ab".
        return if (kept.length == typed.length) null else kept
    }
}
