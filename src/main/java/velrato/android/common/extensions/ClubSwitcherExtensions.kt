/*
 * Thin view helpers: one tints a drawable in place, and one inflates a layout with the parent's
 * context, letting the parent supply layout params and optionally attaching the view.
 */
package velrato.android.common.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat

fun tintDrawable(drawable: Drawable, color: Int) {
    DrawableCompat.setTint(drawable, color)
}

fun inflateLayout(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)
