/*
 * Selects which character set CustomInputFilter keeps.
 */
package velrato.android.common.presentation.widget.edittext

enum class InputFilterType {
    EMAIL, NO_EMOJI
}
