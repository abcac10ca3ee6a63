/*
 * Vertical layout with a title text above an ActionMenuView. Callers fill menu and set
 * onMenuItemClickedListener, and BottomMenuPresenter holds a reference to the layout.
 */
package velrato.android.common.presentation.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import velrato.android.common.extensions.showView

class BottomMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnMenuItemClickedListener {
        fun onMenuItemClicked(menuItem: MenuItem)
    }

    private val titleView = TextView(context)
    private val menuView = ActionMenuView(context)

    var onMenuItemClickedListener: OnMenuItemClickedListener? = null

    /**
     * Exposes the action menu view's Menu, so items added to it appear in the bar.
     */
    val menu: Menu get() = menuView.menu

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(menuView)
        menuView.setOnMenuItemClickListener {
            onMenuItemClickedListener?.onMenuItemClicked(it)
            // Every click is reported as handled, even when no listener is set.
            true
        }
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun show() {
        // Only makes the view visible; nothing in this class hides it again.
        showView()
    }
}
