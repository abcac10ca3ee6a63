/*
 * A vertical container, inflated from its own layout, that can pop itself into view.
 */
package velrato.android.ui.activity.presentation.widget.workoutcomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import velrato.android.features.ui.activity.R

class WorkoutCompletedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_workout_completed, this, true)
    }

    /**
     * Each call restarts from zero scale and grows to full size over 600 ms; the overshoot
     * interpolator briefly goes past 1 before settling.
     */
    fun playAnimation() {
        scaleX = 0f
        scaleY = 0f
        animate().scaleX(1f).scaleY(1f).setDuration(600L).setInterpolator(OvershootInterpolator()).start()
    }
}
