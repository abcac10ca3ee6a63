package velrato.android.ui.activity.domain.model.activity

import velrato.android.common.presentation.selection.Selectable
import javax.inject.Inject

/** Tells whether selected activities can be linked into one group, or unlinked. */
class SelectionLinkableValidator @Inject constructor() {

    /** Two or more activities, and nothing else, that are not already one linked group. */
    fun canBeLinked(items: List<Selectable>): Boolean {
        val activities = items.filterIsInstance<ActivityInstance>()
        return activities.size >= 2 && activities.size == items.size &&
                !activities.all { it.linkId != 0L && it.linkId == activities[0].linkId }
    }

    /** Activities only, every one of them linked. */
    fun canBeUnlinked(items: List<Selectable>): Boolean {
        val activities = items.filterIsInstance<ActivityInstance>()
        return activities.isNotEmpty() && activities.size == items.size && activities.all { it.linkId != 0L }
    }
}
