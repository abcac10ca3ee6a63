/*
 * Filters a mixed list of rows down to the selected ones. Only entries that implement Selectable
 * are considered, and getSelectedActivities narrows that selected set further to ActivityInstance
 * objects. Non-selectable entries are ignored, and an empty list yields empty results.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.domain.model.activity.ActivityInstance

class ActivityDiaryDaySelector(val items: List<Any>) {

    fun getSelectedItems(): List<Selectable> = items.filterIsInstance<Selectable>().filter { it.isSelected }

    fun getSelectedActivities(): List<ActivityInstance> = getSelectedItems().filterIsInstance<ActivityInstance>()
}
