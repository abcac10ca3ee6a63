/*
 * Shows one diary day's activities as a multi-choice list above a bottom menu, and applies bulk
 * actions to the checked items. Tapping a row copies the list's checked state into the
 * ActivityInstance, and updateMenu hides the menu or refreshes its state from the selector. Each
 * action reads the current selection, hands it to ActivityInstanceMapper, and then reload rebuilds
 * the selector and the adapter from the stored data for the date. The injected presenter owns the
 * bottom menu and calls back into this activity as its menu listener.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.activity_core.domain.db.activity.ActivityInstanceMapper
import velrato.android.common.extensions.hideView
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.ui.activity.domain.model.activity.ActivityInstance
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelector
import velrato.android.virtuagym.presentation.screen.diary.detail.view.menu.TrainingDetailBottomMenuPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.menu.TrainingDetailMenuItemClickListener
import velrato.android.virtuagym.pro.sport.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class DiaryDayActivity : AppCompatActivity(), TrainingDetailBottomMenuPresenter.TrainingDetailsMenuListener {

    @Inject
    lateinit var presenter: TrainingDetailBottomMenuPresenter

    @Inject
    lateinit var mapper: ActivityInstanceMapper

    lateinit var list: ListView
    private lateinit var date: String
    private var selector = ActivityDiaryDaySelector(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        // Without the extra, the current day is used, formatted as year-month-day in US locale so
        // digits stay ASCII.
        date = intent.getStringExtra(EXTRA_DATE) ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        title = date
        list = ListView(this).apply { choiceMode = AbsListView.CHOICE_MODE_MULTIPLE }
        val bottomMenu = BottomMenu(this, null)
        menuInflater.inflate(R.menu.training_detail_bottom_menu, bottomMenu.menu)
        bottomMenu.onMenuItemClickedListener = TrainingDetailMenuItemClickListener(presenter)
        // The presenter must hold the menu before updateMenu runs in reload, since that reads
        // presenter.bottomMenu.
        presenter.bottomMenu = bottomMenu
        presenter.menuListener = this
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Zero height with weight 1 lets the list take all the space left above the bottom
            // menu.
            addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(bottomMenu)
        })
        list.setOnItemClickListener { _, _, position, _ ->
            (selector.items[position] as ActivityInstance).isSelected = list.isItemChecked(position)
            updateMenu()
        }
        reload()
    }

    private fun reload() {
        val activities = mapper.getForDate(date)
        selector = ActivityDiaryDaySelector(activities)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, activities.map { it.label(this) })
        updateMenu()
    }

    private fun updateMenu() {
        // With nothing selected the menu is hidden; otherwise the presenter adjusts the menu to
        // the current selection.
        if (selector.getSelectedItems().isEmpty()) presenter.bottomMenu.hideView() else presenter.updateMenuState(selector)
    }

    /**
     * The selection is read before reload replaces the selector, so the action sees what the user
     * had checked.
     */
    private fun change(action: (List<ActivityInstance>) -> Unit) {
        action(selector.getSelectedActivities())
        reload()
    }

    override fun unlinkItems() = change { mapper.unlink(it) }

    override fun linkItems() = change { mapper.link(it) }

    override fun moveItems() {
        val today = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            change { mapper.moveToDate(it, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)) }
        }, today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH]).show()
    }

    override fun duplicateItems() = change { mapper.duplicate(it) }

    /**
     * Only items that report canBeMarkedDone are set done, while markUndone below applies to every
     * selected item.
     */
    override fun markDone() = change { selected -> mapper.setDone(selected.filter { it.canBeMarkedDone() }, true) }

    override fun markUndone() = change { mapper.setDone(it, false) }

    override fun deleteItems() = change { mapper.delete(it) }

    companion object {
        const val EXTRA_DATE = "extra_date"
    }
}
