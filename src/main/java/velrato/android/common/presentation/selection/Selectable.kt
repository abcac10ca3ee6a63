/*
 * Contract for items whose selected state can be read and changed.
 */
package velrato.android.common.presentation.selection

interface Selectable {
    var isSelected: Boolean
}
