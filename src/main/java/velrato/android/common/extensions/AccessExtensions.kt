package velrato.android.common.extensions

import androidx.constraintlayout.widget.ConstraintLayout

/** Lets the children move beyond the layout's bounds and padding while its transitions run. */
fun ConstraintLayout.prepareLayout() {
    clipChildren = false
    clipToPadding = false
}
