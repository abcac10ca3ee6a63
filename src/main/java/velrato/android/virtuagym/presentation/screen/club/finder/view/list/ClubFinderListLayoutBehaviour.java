/*
 * Every nested fling snaps the app bar open or shut with animation. A negative vertical velocity
 * expands it and any other velocity collapses it; returning true consumes the fling.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ClubFinderListLayoutBehaviour extends AppBarLayout.Behavior {
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        child.setExpanded(velocityY < 0, true);
        return true;
    }
}
