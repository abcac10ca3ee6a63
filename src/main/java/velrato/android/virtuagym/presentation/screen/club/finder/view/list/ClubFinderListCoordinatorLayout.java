/*
 * Slides the club list sheet by rewriting its top edge between the display height, where it sits
 * below the screen, and 0, where it reaches the top. On the first layout it sets that off-screen
 * position and installs ClubFinderListLayoutBehaviour on the app bar, which other classes cast to
 * when they fling it. Animators from createTopAnimator store their final top in currentTop, and
 * each layout re-applies it so relayouts keep the sheet where the last animation left it.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import velrato.android.virtuagym.presentation.animation.SimpleAnimatorListener;
import velrato.android.virtuagym.pro.sport.R;

public class ClubFinderListCoordinatorLayout extends CoordinatorLayout {

    public int bottomOffset;
    public Integer currentTop;
    public boolean initialized;

    public ClubFinderListCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ValueAnimator createTopAnimator(int to) {
        ValueAnimator animator = ValueAnimator.ofInt(
                getTop(),
                to
        );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setTop((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentTop = getTop();
            }
        });
        return animator;
    }

    public ValueAnimator getToBottomAnimator() {
        return createTopAnimator(bottomOffset);
    }

    public ValueAnimator getToTopAnimator() {
        return createTopAnimator(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!initialized) {
            // Both start at the display height in pixels, e.g. 1920 on a 1080×1920 screen, so the
            // list begins out of view.
            currentTop = bottomOffset = getResources().getDisplayMetrics().heightPixels;
            View appBarLayout = findViewById(R.id.appbar);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
            layoutParams.setBehavior(new ClubFinderListLayoutBehaviour());
            // Setting the params again makes the view request a new layout with the behaviour in
            // place.
            appBarLayout.setLayoutParams(layoutParams);
            initialized = true;
        }
        // Applied before the superclass lays out children, so the stored position wins over the
        // one the parent just assigned.
        setTop(currentTop);

        super.onLayout(changed, l, t, r, b);
    }
}
