package velrato.android.common.presentation.selection

/** A list item that the user can select. */
interface Selectable {
    var isSelected: Boolean
}
