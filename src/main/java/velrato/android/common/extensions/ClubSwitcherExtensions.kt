package velrato.android.common.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat

/** Tints the drawable with the colour. */
fun tintDrawable(drawable: Drawable, color: Int) {
    DrawableCompat.setTint(drawable, color)
}

/** Inflates the layout with the parent's layout parameters. */
fun inflateLayout(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)
