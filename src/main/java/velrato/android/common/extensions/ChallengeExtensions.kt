package velrato.android.common.extensions

import android.content.Context

/** Height of the system navigation bar, 0 where there is none. */
fun navigationBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
