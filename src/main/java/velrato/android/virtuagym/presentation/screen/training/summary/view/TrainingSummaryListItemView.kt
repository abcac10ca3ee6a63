/*
 * A checkbox row that shows one training summary item and writes toggles straight back into the
 * item's isEnabled flag before notifying the caller.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckBox
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem

class TrainingSummaryListItemView(context: Context, val item: TrainingSummaryItem, onToggle: () -> Unit) : AppCompatCheckBox(context) {
    init {
        // An item with title "Distance" and value "5 km" reads "Distance: 5 km"; an empty value
        // shows the title alone.
        text = if (item.value.isEmpty()) item.title else item.title + ": " + item.value
        // Set before the listener is attached, so the initial state does not fire onToggle.
        isChecked = item.isEnabled
        setOnCheckedChangeListener { _, checked ->
            item.isEnabled = checked
            onToggle()
        }
    }
}
