/*
 * Shows the muscle groups a workout used, as two tinted body images plus a text list of names and
 * percentages, inflated from its own layout.
 */
package velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.features.ui.activity.R

class MuscleGroupsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Last color given to setColor, 0 until then; showMuscleGroups colors its text with it, and 0
     * is fully transparent, so call setColor first.
     */
    private var color = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_muscle_groups, this, true)
    }

    fun setColor(color: Int) {
        this.color = color
        findViewById<ImageView>(R.id.man_front_image).setColorFilter(color)
        findViewById<ImageView>(R.id.man_back_image).setColorFilter(color)
    }

    fun showMuscleGroups(muscleGroups: List<MuscleGroupItem>) {
        val text = findViewById<TextView>(R.id.muscle_groups_text)
        text.setTextColor(color)
        // One line per item, such as "Chest 40%"; an empty list clears the text.
        text.text = muscleGroups.joinToString("\n") { it.muscleGroup + " " + it.percentage + "%" }
    }

    class MuscleGroupItem(val muscleGroup: String, val percentage: Int)
}
