/*
 * Visibility and fade helpers; a fade lasts 300 ms unless another duration is passed.
 */
package velrato.android.common.extensions

import android.view.View

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.setClickListener(listener: View.OnClickListener) {
    setOnClickListener(listener)
}

fun View.fadeIn(duration: Long = FADE_DURATION) {
    alpha = 0f
    showView()
    // The fade starts from alpha 0, and passing a null listener clears any listener left on the
    // view's shared animator.
    animate().alpha(1f).setDuration(duration).setListener(null)
}

fun View.fadeOut(duration: Long = FADE_DURATION) {
    // The view becomes GONE only after the fade ends.
    animate().alpha(0f).setDuration(duration).withEndAction { hideView() }
}

private const val FADE_DURATION = 300L
