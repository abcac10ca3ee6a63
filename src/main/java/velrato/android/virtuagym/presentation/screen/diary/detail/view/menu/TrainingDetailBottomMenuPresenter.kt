/*
 * Drives the bottom menu shown while diary items are selected on the training detail screen. On
 * each call, updateMenuState works out the menu from the current selection and then shows the
 * menu. It sets the link or unlink option, mark done or undone, and a count title. Clicks come
 * back through TrainingDetailMenuItemClickListener, which forwards them to menuListener. That
 * listener has to be assigned before any click arrives.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view.menu

import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.menu.BottomMenuPresenter
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelector
import velrato.android.virtuagym.pro.sport.R

import javax.inject.Inject

class TrainingDetailBottomMenuPresenter @Inject constructor() : BottomMenuPresenter() {
    /**
     * This is lateinit: reading it before it is assigned throws.
     */
    lateinit var menuListener: TrainingDetailsMenuListener
    @Inject
    lateinit var selectionLinkableValidator: SelectionLinkableValidator
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    interface TrainingDetailsMenuListener {
        fun unlinkItems()
        fun linkItems()
        fun moveItems()
        fun duplicateItems()
        fun markDone()
        fun markUndone()
        fun deleteItems()
    }

    fun updateMenuState(selector: ActivityDiaryDaySelector) {
        val canBeLinked = selectionLinkableValidator.canBeLinked(selector.getSelectedItems())
        val canBeUnlinked = selectionLinkableValidator.canBeUnlinked(selector.getSelectedItems())
        // Unlink takes precedence. A selection that can be unlinked gets unlink only. Otherwise
        // link is shown, but it is enabled only when the selection can be linked.
        if (canBeUnlinked) {
            bottomMenu.menu.findItem(R.id.link).setVisible(false)
            bottomMenu.menu.findItem(R.id.unlink).setEnabled(true)
            bottomMenu.menu.findItem(R.id.unlink).setVisible(true)
        } else if (canBeLinked) {
            bottomMenu.menu.findItem(R.id.link).setVisible(true)
            bottomMenu.menu.findItem(R.id.link).setEnabled(true)
            bottomMenu.menu.findItem(R.id.unlink).setVisible(false)
        } else {
            bottomMenu.menu.findItem(R.id.link).setVisible(true)
            bottomMenu.menu.findItem(R.id.link).setEnabled(false)
            bottomMenu.menu.findItem(R.id.unlink).setVisible(false)
        }

        // Example: one activity is done and one is not, and at least one can be marked done, so
        // mark_done is shown. If all are done, mark_undone is shown instead. If none can be marked
        // done, both are hidden.
        var anyCanBeMarkedDone = false
        var anyTrainingsNotDone = false
        for (item in selector.getSelectedActivities()) {
            if (item.canBeMarkedDone()) {
                anyCanBeMarkedDone = true
            }
            if (!item.isDone) {
                anyTrainingsNotDone = true
            }
        }

        if (anyCanBeMarkedDone) {
            if (anyTrainingsNotDone) {
                bottomMenu.menu.findItem(R.id.mark_done).setVisible(true)
                bottomMenu.menu.findItem(R.id.mark_undone).setVisible(false)
            } else {
                bottomMenu.menu.findItem(R.id.mark_undone).setVisible(true)
                bottomMenu.menu.findItem(R.id.mark_done).setVisible(false)
            }
        } else {
            bottomMenu.menu.findItem(R.id.mark_undone).setVisible(false)
            bottomMenu.menu.findItem(R.id.mark_done).setVisible(false)
        }

        // This counts Selectable entries among all selector items, not only the selected ones.
        val count = selector.items.count { it is Selectable }
        val total = selector.getSelectedItems().size
        // The plural form is chosen by count. The string is then formatted with total first and
        // count second.
        val title = resourceRetriever.getQuantityString(R.plurals.activities_selected, count, total, count)
        bottomMenu.setTitle(title)
        // The menu is shown on every update, even if nothing is visible except the title.
        bottomMenu.show()
    }
}
