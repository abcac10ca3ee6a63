/*
 * Reads system bar heights from the platform's dimension resources and applies them as margin or
 * padding so that content clears the bars. A missing resource id counts as a height of 0.
 */
package velrato.android.common.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.navigationBarHeight(): Int {
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

fun View.applyStatusBarMargin() {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Adds to the current top margin, so a second call adds the height again. Throws
    // ClassCastException when the params are not MarginLayoutParams.
    params.topMargin += if (id > 0) resources.getDimensionPixelSize(id) else 0
    layoutParams = params
}

fun View.addNavigationBarPadding() {
    // Adds to the current bottom padding. With clipToPadding off, scrolling content can draw into
    // the padded area.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + context.navigationBarHeight())
    (this as? ViewGroup)?.clipToPadding = false
}

fun ViewGroup.inflate(layout: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layout, this, attachToRoot)
