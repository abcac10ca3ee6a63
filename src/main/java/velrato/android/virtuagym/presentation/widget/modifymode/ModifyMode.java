package velrato.android.virtuagym.presentation.widget.modifymode;

import android.view.Menu;

import androidx.annotation.MenuRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * A contextual action bar over the activity's action bar, showing a menu whose actions go to the
 * listener; subclasses handle the clicks and prepare the menu.
 */
public abstract class ModifyMode<L extends ModifyMode.Listener> implements ActionMode.Callback {

    protected final AppCompatActivity activity;
    protected L listener;
    private int menuRes;
    private ActionMode actionMode;

    public ModifyMode(AppCompatActivity activity) {
        this.activity = activity;
    }

    public interface Listener {
        /** The mode has ended, by the user or by finish. */
        void onModifyModeFinished();
    }

    public void start(@MenuRes int menuRes, L listener) {
        this.menuRes = menuRes;
        this.listener = listener;
        actionMode = activity.startSupportActionMode(this);
    }

    public boolean isStarted() {
        return actionMode != null;
    }

    /** Prepares the menu again. */
    public void invalidate() {
        if (actionMode != null) actionMode.invalidate();
    }

    public void finish() {
        if (actionMode != null) actionMode.finish();
    }

    @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        listener.onModifyModeFinished();
    }
}
