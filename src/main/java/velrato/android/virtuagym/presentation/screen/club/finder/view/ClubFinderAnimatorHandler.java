/*
 * Drives the club finder screen's transitions between the map with its floating button, two
 * footers and a slide-up club list, and records each state it reaches in ClubFinderStateHandler.
 * Callers reach the shared handler through getInstance and must assign all five view fields before
 * any animate call, because every method dereferences them. Back presses go to handleBackState,
 * taps go to animateToNextState and marker selection goes to onStateChanged. Each of these picks a
 * target from the current state number and from whether the activity has a selected marker. Each
 * transition runs its parts in one AnimatorSet, and a StateChangeListener writes the new state
 * only when the set ends.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view;

import android.animation.Animator;
import android.animation.AnimatorSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import velrato.android.virtuagym.presentation.animation.SimpleAnimatorListener;
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabContainer;
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterContainer;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListCoordinatorLayout;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListLayoutBehaviour;
import velrato.android.virtuagym.pro.sport.R;

import shared.outline.helper.util.AnimatorSetHelper;

public class ClubFinderAnimatorHandler {

    public ClubFinderListCoordinatorLayout listLayout;
    public ClubFinderFabContainer fabContainer;
    public ClubFinderFooterContainer footerContainer;
    public ClubFinderFooterContainer footerContainerAlt;
    public ClubFinderActivity activity;

    /**
     * Filled lazily by getInstance; being public and static, it can also be replaced or cleared
     * directly.
     */
    public static ClubFinderAnimatorHandler instance = null;

    /** The state in which the club footer shows the club of the selected map marker. */
    public static final int STATE_MAP_MARKER_CLICKED = 4;

    public static ClubFinderAnimatorHandler getInstance() {
        if (instance == null) {
            instance = new ClubFinderAnimatorHandler();
        }
        return instance;
    }

    public ClubFinderAnimatorHandler() {
    }

    public void handleBackState() {
        // Main and sub state are read once up front; main states other than 1, 3 and 4 leave the
        // screen unchanged.
        int mainState = ClubFinderStateHandler.getInstance().state;
        int subState = ClubFinderStateHandler.getInstance().getSubState();
        switch (mainState) {
            case 1:
                // State 1 resets the list in place without an animator: it jumps to the first row,
                // then flings the app bar open with a negative velocity scaled from its height,
                // e.g. a 200 px bar gives -200 × 0.45 × 15 = -1350. The cast assumes the behaviour
                // that ClubFinderListCoordinatorLayout installs on its first layout.
                AppBarLayout appBar = listLayout.findViewById(R.id.appbar);
                RecyclerView listView = listLayout.findViewById(velrato.virtuagym.client.android.R.id.club_finder_list);
                ClubFinderListLayoutBehaviour behaviour = (ClubFinderListLayoutBehaviour) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                listView.scrollToPosition(0);
                behaviour.onNestedFling(listLayout, appBar, null, 0, -appBar.getHeight() * 0.45f * 15, false);
                // Set directly because no animator runs here to carry a StateChangeListener.
                ClubFinderStateHandler.getInstance().setState(2);
                break;

            case 3:
                animateToTop();
                break;

            case STATE_MAP_MARKER_CLICKED:
                // With sub state 2, back moves the list to the top; any other sub state brings
                // back the list footer.
                if (subState == 2) {
                    animateToTop();
                } else {
                    animateToFooter();
                }
                break;
        }
    }

    /** Only ever asked for STATE_MAP_MARKER_CLICKED: shows the club footer. */
    public void onStateChanged(int state) {
        if (state == STATE_MAP_MARKER_CLICKED) animateToClubFooter();
    }

    /**
     * From 0 or 7 (no panel shown yet) to the list footer, from a footer (3 or 4) to the open list,
     * from the open list (2) back to a footer.
     */
    public void animateToNextState() {
        switch (ClubFinderStateHandler.getInstance().state) {
            case 0:
            case 7:
                animateToFooter();
                break;
            case 3:
            case STATE_MAP_MARKER_CLICKED:
                openList();
                break;
            case 2:
                animateToBottom();
                break;
        }
    }

    /** Opens the list with one back stack entry, so that back (which pops it) closes the list. */
    private void openList() {
        activity.getSupportFragmentManager().beginTransaction().addToBackStack(null).commit();
        animateToTop();
    }

    private void animateToClubFooter() {
        // Keeps a repeated marker tap from sliding the footers again while the club footer already
        // shows.
        if (ClubFinderStateHandler.getInstance().state == STATE_MAP_MARKER_CLICKED) {
            return;
        }
        AnimatorSet animatorSet = AnimatorSetHelper.createAnimatorSet(400L);
        // Swaps the footers: the list footer leaves, the club footer enters, and the button rises
        // by the club footer's measured height so it sits above it.
        animatorSet.playTogether(
                footerContainer.getSlideDownAnimator(),
                footerContainerAlt.getSlideUpAnimator(),
                fabContainer.createHiddenAnimator(footerContainerAlt.getMeasuredHeight())
        );
        animatorSet.addListener(new StateChangeListener(STATE_MAP_MARKER_CLICKED));
        animatorSet.start();
    }

    public void animateToFooter() {
        AnimatorSet animatorSet = AnimatorSetHelper.createAnimatorSet(400L);

        // The height is read when the set is built, so the footer must already have been measured.
        int height = footerContainer.getMeasuredHeight();

        animatorSet.playTogether(
                fabContainer.createHiddenAnimator(height),
                footerContainerAlt.getSlideDownAnimator(),
                footerContainer.getSlideUpAnimator()
        );
        animatorSet.addListener(new StateChangeListener(3));
        animatorSet.start();

    }

    public void animateToBottom() {
        AnimatorSet animatorSet = AnimatorSetHelper.createAnimatorSet(400L);

        // Two play calls with no chained with or after leave both animators unordered, so they
        // start together with the ones added below; the camera target is a quarter of the screen
        // height.
        animatorSet.play(listLayout.getToBottomAnimator());
        animatorSet.play(activity.createCameraAnimator(activity.getQuarterScreenHeight()));

        // The end state follows the footer shown: 4 when a marker is selected and the club footer
        // slides in, 3 for the list footer.
        if (activity.hasSelectedMarker()) {
            int height = footerContainerAlt.getMeasuredHeight();
            animatorSet.playTogether(
                    footerContainerAlt.getSlideUpAnimator(),
                    fabContainer.createHiddenAnimator(height)
            );
            animatorSet.addListener(new StateChangeListener(STATE_MAP_MARKER_CLICKED));
        } else {
            int height = footerContainer.getMeasuredHeight();
            animatorSet.playTogether(
                    footerContainer.getSlideUpAnimator(),
                    fabContainer.createHiddenAnimator(height)
            );
            animatorSet.addListener(new StateChangeListener(3));
        }
        animatorSet.start();
    }

    public void animateToTop() {
        AnimatorSet animatorSet = AnimatorSetHelper.createAnimatorSet(400L);

        // Opens the list to top 0 together with the activity's height offset animation, slides
        // down whichever footer the marker selection implies, and returns the button to its
        // laid-out top.
        animatorSet.playTogether(
                listLayout.getToTopAnimator(),
                activity.createHeightOffsetAnimator()
        );

        if (activity.hasSelectedMarker()) {
            animatorSet.playTogether(
                    footerContainerAlt.getSlideDownAnimator(),
                    fabContainer.getToOriginal()
            );
        } else {
            animatorSet.playTogether(
                    footerContainer.getSlideDownAnimator(),
                    fabContainer.getToOriginal()
            );
        }

        animatorSet.addListener(new StateChangeListener(2));
        animatorSet.start();
    }

    /**
     * Non-static, so each listener belongs to the handler that created it; it holds the state to
     * publish.
     */
    public class StateChangeListener extends SimpleAnimatorListener {
        public int state;

        public StateChangeListener(int state) {
            this.state = state;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs only when the set finishes, so for the whole transition the state handler still
            // reports the previous state.
            ClubFinderStateHandler.getInstance().setState(state);
        }
    }
}
