package velrato.android.common.presentation.widget.edittext

/** What a CustomInputFilter lets through: the characters of an e-mail address, or anything but emoji. */
enum class InputFilterType {
    EMAIL, NO_EMOJI
}
