/*
 * Decides from a mixed selection whether the link or unlink action applies; only ActivityInstance
 * items count.
 */
package velrato.android.ui.activity.domain.model.activity

import velrato.android.common.presentation.selection.Selectable
import javax.inject.Inject

class SelectionLinkableValidator @Inject constructor() {

    fun canBeLinked(items: List<Selectable>): Boolean {
        val activities = items.filterIsInstance<ActivityInstance>()
        // At least two activities, not already all in one nonzero link: links 5 and 5 fail, 5 and
        // 0 pass.
        return activities.size >= 2 && !activities.all { it.linkId != 0L && it.linkId == activities[0].linkId }
    }

    fun canBeUnlinked(items: List<Selectable>) = items.isNotEmpty() && items.all { it is ActivityInstance && it.linkId != 0L }
}
