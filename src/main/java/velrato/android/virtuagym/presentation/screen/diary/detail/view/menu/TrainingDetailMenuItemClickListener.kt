/*
 * Routes bottom menu clicks by item id to the presenter's menuListener. The listener is read at
 * click time, so it only has to be set before the first click. Ids that are not listed are
 * ignored.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view.menu

import android.view.MenuItem

import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.virtuagym.pro.sport.R

class TrainingDetailMenuItemClickListener(
    private val presenter: TrainingDetailBottomMenuPresenter
) : BottomMenu.OnMenuItemClickedListener {

    override fun onMenuItemClicked(menuItem: MenuItem) {
        // The move, duplicate and delete ids are not touched by updateMenuState, so they keep
        // whatever state the menu was inflated with.
        when (menuItem.itemId) {
            R.id.link -> {
                presenter.menuListener.linkItems()
            }
            R.id.unlink -> {
                presenter.menuListener.unlinkItems()
            }
            R.id.menu_move -> {
                presenter.menuListener.moveItems()
            }
            R.id.menu_duplicate -> {
                presenter.menuListener.duplicateItems()
            }
            R.id.mark_done -> {
                presenter.menuListener.markDone()
            }
            R.id.mark_undone -> {
                presenter.menuListener.markUndone()
            }
            R.id.menu_delete -> {
                presenter.menuListener.deleteItems()
            }
        }
    }
}
