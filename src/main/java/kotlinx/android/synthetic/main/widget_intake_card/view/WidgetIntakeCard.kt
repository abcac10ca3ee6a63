// The view accessors that the Kotlin Android Extensions plugin generated for layout widget_intake_card.
package kotlinx.android.synthetic.main.widget_intake_card.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import velrato.virtuagym.client.android.R

/**
 * These accessors search the receiver view and its descendants, so call them on the inflated card
 * root; a lookup from a view that does not contain the card fails.
 */
val View.main_goal_no_goal: TextView get() = findViewById(R.id.main_goal_no_goal)
/**
 * Found anew on every read, like the others.
 */
val View.main_goal_holder: LinearLayout get() = findViewById(R.id.main_goal_holder)
val View.main_goal_description: TextView get() = findViewById(R.id.main_goal_description)
val View.forms_label: TextView get() = findViewById(R.id.forms_label)
val View.mandatory_intake_label: TextView get() = findViewById(R.id.mandatory_intake_label)
val View.mandatory_intake_value: TextView get() = findViewById(R.id.mandatory_intake_value)
