/*
 * Lets a ConstraintLayout's children draw outside its bounds and its padding.
 */
package velrato.android.common.extensions

import androidx.constraintlayout.widget.ConstraintLayout

fun ConstraintLayout.prepareLayout() {
    clipChildren = false
    clipToPadding = false
}
