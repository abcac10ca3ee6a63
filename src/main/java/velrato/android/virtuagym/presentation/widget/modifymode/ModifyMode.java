/*
 * Base for a contextual action mode that inflates a given menu and reports to a listener when the
 * mode ends. start records the menu and listener and opens the mode on the activity. isStarted,
 * invalidate and finish act on the stored ActionMode, which onDestroyActionMode clears before
 * notifying the listener.
 */
package velrato.android.virtuagym.presentation.widget.modifymode;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

public abstract class ModifyMode<L extends ModifyMode.Listener> implements ActionMode.Callback {

    protected final AppCompatActivity activity;
    protected L listener;
    private int menuRes;
    private ActionMode actionMode;

    public ModifyMode(AppCompatActivity activity) {
        this.activity = activity;
    }

    public interface Listener {
        void onModifyModeFinished();
    }

    public void start(int menuRes, L listener) {
        // Stored first because startSupportActionMode calls onCreateActionMode, which reads
        // menuRes.
        this.menuRes = menuRes;
        this.listener = listener;
        actionMode = activity.startSupportActionMode(this);
    }

    public boolean isStarted() {
        return actionMode != null;
    }

    public void invalidate() {
        // Only valid after start; actionMode is null otherwise.
        actionMode.invalidate();
    }

    public void finish() {
        // Does nothing when no mode is open, so callers may finish unconditionally.
        if (actionMode != null) actionMode.finish();
    }

    @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override public void onDestroyActionMode(ActionMode mode) {
        // Cleared before the callback so isStarted is already false inside onModifyModeFinished.
        actionMode = null;
        listener.onModifyModeFinished();
    }
}
