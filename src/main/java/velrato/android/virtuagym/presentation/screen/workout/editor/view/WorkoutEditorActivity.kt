/*
 * Lists one workout's activities with multiple choice, and drives a WorkoutEditorModifyMode action
 * mode for bulk edits. Row taps mirror the checked state into each item's isSelected.
 * selectionChanged recomputes which link actions are visible and starts or refreshes the action
 * mode. Each action runs on the selection, finishes the mode, which clears all flags through
 * onModifyModeFinished, and then reloads the items from the mapper.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.activity_core.domain.db.activity.ActivityInstanceMapper
import velrato.android.ui.activity.domain.model.activity.ActivityInstance
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyMode
import velrato.android.virtuagym.pro.sport.R
import javax.inject.Inject

class WorkoutEditorActivity : AppCompatActivity(), WorkoutEditorModifyMode.Listener {

    @Inject
    lateinit var mapper: ActivityInstanceMapper

    @Inject
    lateinit var validator: SelectionLinkableValidator

    lateinit var list: ListView
    lateinit var modifyMode: WorkoutEditorModifyMode
    private var items = emptyList<ActivityInstance>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        modifyMode = WorkoutEditorModifyMode(this)
        list = ListView(this).apply { choiceMode = AbsListView.CHOICE_MODE_MULTIPLE }
        setContentView(list)
        list.setOnItemClickListener { _, _, position, _ ->
            items[position].isSelected = list.isItemChecked(position)
            // Clearing the last checked row ends the action mode instead of showing it with
            // nothing selected.
            if (items.none { it.isSelected }) modifyMode.finish() else selectionChanged()
        }
        reload()
    }

    private fun reload() {
        // A missing extra falls back to workout id 0.
        items = mapper.getForWorkout(intent.getIntExtra(EXTRA_WORKOUT_ID, 0))
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map { it.label(this) })
    }

    private fun selectionChanged() {
        val selected = items.filter { it.isSelected }
        // Visibility flags are set first so the menu built or refreshed on the next line uses
        // them.
        modifyMode.linkVisible = validator.canBeLinked(selected)
        modifyMode.unlinkVisible = validator.canBeUnlinked(selected)
        // ActionMode.invalidate re-runs menu preparation on the open mode, while start creates the
        // mode the first time.
        if (modifyMode.isStarted) modifyMode.invalidate() else modifyMode.start(R.menu.workout_editor_modify_mode, this)
    }

    private fun select(selected: Boolean) {
        items.forEachIndexed { position, item ->
            item.isSelected = selected
            // The model flag and the list check are set together so clicks and selectionChanged
            // see the same state.
            list.setItemChecked(position, selected)
        }
        selectionChanged()
    }

    private fun change(action: (List<ActivityInstance>) -> Unit) {
        // The selection is handed to the action before finish, because finishing clears every
        // isSelected flag.
        action(items.filter { it.isSelected })
        modifyMode.finish()
        reload()
    }

    override fun link() = change { mapper.link(it) }

    override fun unlink() = change { mapper.unlink(it) }

    override fun selectAll() = select(true)

    override fun deselectAll() = select(false)

    /**
     * Passes the whole list; the flags are still set here since finish runs after the action.
     */
    override fun move() = change { mapper.moveSelectedToFront(items) }

    override fun copy() = change { mapper.duplicate(it) }

    override fun delete() = change { mapper.delete(it) }

    override fun onModifyModeFinished() {
        items.forEach { it.isSelected = false }
        list.clearChoices()
        // Redraws the rows so their check marks match the cleared choices.
        list.invalidateViews()
    }

    companion object {
        const val EXTRA_WORKOUT_ID = "extra_workout_id"
    }
}
