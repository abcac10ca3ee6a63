/*
 * Resets the club list when the animation it listens to ends: the RecyclerView jumps to its first
 * row and the app bar is flung open with the same height-scaled velocity that
 * ClubFinderAnimatorHandler.handleBackState uses. It reaches the views through the handler, so
 * handler.listLayout must be set and laid out at least once, because the behaviour cast relies on
 * the behaviour installed during that first layout.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view;

import android.animation.Animator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import velrato.android.virtuagym.presentation.animation.SimpleAnimatorListener;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListLayoutBehaviour;
import velrato.android.virtuagym.pro.sport.R;

/**
 * Listener that scrolls the list back to the top and flings the app bar when the animation ends.
 */
public class ScrollToTopAnimatorListener extends SimpleAnimatorListener {

    public final ClubFinderAnimatorHandler handler;

    public ScrollToTopAnimatorListener(ClubFinderAnimatorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppBarLayout appBar = handler.listLayout.findViewById(R.id.appbar);
        RecyclerView listView = handler.listLayout.findViewById(velrato.virtuagym.client.android.R.id.club_finder_list);
        ClubFinderListLayoutBehaviour behaviour = (ClubFinderListLayoutBehaviour) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();

        listView.scrollToPosition(0);
        // Example: a 160 px app bar gives a velocity of -160 × 0.45 × 15 = -1080.
        behaviour.onNestedFling(handler.listLayout, appBar, null, 0, (-appBar.getHeight() * 0.45f) * 15f, false);
    }
}
