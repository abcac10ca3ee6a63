/*
 * Drives the workout editor's contextual action bar for multi-selection, forwarding each menu tap
 * to the listener and keeping the menu in step with three public flags. Callers set linkVisible
 * and unlinkVisible, which take effect when the menu is next prepared. allChecked flips on every
 * select-all/none tap, so a single menu item alternates between selecting and deselecting.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import velrato.android.virtuagym.presentation.widget.modifymode.ModifyMode;
import velrato.android.virtuagym.pro.sport.R;

import javax.inject.Inject;

public class WorkoutEditorModifyMode extends ModifyMode<WorkoutEditorModifyMode.Listener> {

    public boolean linkVisible;
    public boolean unlinkVisible;
    /**
     * Starts true, so the first toggle tap selects all; while true, the toggle item shows the
     * check-all title.
     */
    public boolean allChecked = true;

    @Inject
    public WorkoutEditorModifyMode(AppCompatActivity activity) {
        super(activity);
    }

    public interface Listener extends ModifyMode.Listener {
        void link();
        void unlink();
        void selectAll();
        void deselectAll();
        void move();
        void copy();
        void delete();
    }

    /**
     * Returns true for every item, including ids not matched below, which then trigger no listener
     * call.
     */
    @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case velrato.virtuagym.client.android.R.id.menu_move:
                listener.move();
                break;
            case R.id.link:
                listener.link();
                break;
            case velrato.virtuagym.client.android.R.id.unlink:
                listener.unlink();
                break;
            case velrato.virtuagym.client.android.R.id.toggle_all_none:
                if (allChecked) {
                    listener.selectAll();
                } else {
                    listener.deselectAll();
                }
                // Example: with allChecked true, the tap calls selectAll, the flag becomes false
                // and the title switches to uncheck-all, so the next tap deselects all and
                // restores the check-all title.
                allChecked = !allChecked;
                item.setTitle((allChecked) ? velrato.virtuagym.client.android.R.string.menu_check_all
                        : velrato.virtuagym.client.android.R.string.menu_uncheck_all);
                break;
            case velrato.android.coaching.R.id.menu_delete:
                listener.delete();
                break;
            case velrato.virtuagym.client.android.R.id.menu_copy:
                listener.copy();
                break;
        }
        return true;
    }

    @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Change allNone title based on checked state.
        menu.findItem(velrato.virtuagym.client.android.R.id.toggle_all_none)
                .setTitle(allChecked ? velrato.virtuagym.client.android.R.string.menu_check_all :
                velrato.virtuagym.client.android.R.string.menu_uncheck_all);
        // Visibility only changes when the action mode prepares its menu again.
        menu.findItem(R.id.link).setVisible(linkVisible);
        menu.findItem(velrato.virtuagym.client.android.R.id.unlink).setVisible(unlinkVisible);

        return false;
    }
}
