package velrato.android.virtuagym.presentation.screen.club.finder.view.list;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/** The list's app bar behaviour: a fling up (negative velocity) expands the app bar, one down collapses it. */
public class ClubFinderListLayoutBehaviour extends AppBarLayout.Behavior {
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        child.setExpanded(velocityY < 0, true);
        return true;
    }
}
