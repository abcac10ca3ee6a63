/*
 * Moves the floating action button container vertically by rewriting its top edge, not by
 * translation. The first onLayout records the laid-out top as the original position and finds the
 * button. Animators from createTopAnimator then slide the top from its current value to a target
 * and store where it ended in savedTop. Every later layout pass re-applies savedTop, so a relayout
 * keeps the animated position instead of snapping back.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.fab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.clans.fab.FloatingActionButton;

import velrato.android.virtuagym.presentation.animation.SimpleAnimatorListener;
import velrato.virtuagym.client.android.R;

public class ClubFinderFabContainer extends FrameLayout {

    public ClubFinderFabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean initialized;
    public Integer savedTop;
    public FloatingActionButton fab;
    public int originalTop;
    public int hiddenTop;

    public final ValueAnimator createTopAnimator(int to) {
        // The start value is read when the animator is built, so it runs from wherever the
        // container sits at that moment.
        ValueAnimator animator = ValueAnimator.ofInt(
                getTop(),
                to
        );
        animator.addUpdateListener(valueAnimator -> setTop((int) valueAnimator.getAnimatedValue()));
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                savedTop = getTop();
            }
        });
        return animator;
    }

    public ValueAnimator createHiddenAnimator(int height) {
        // Example: originalTop 1500 and a 300 px footer give hiddenTop 1200, lifting the container
        // 300 px above its laid-out top.
        hiddenTop = originalTop - height;
        return createTopAnimator(hiddenTop);
    }

    public ValueAnimator getScaleUpAnimator() {
        // Uses fab, which is only looked up during the first layout pass.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        scaleAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            fab.setScaleX(value);
            fab.setScaleY(value);
        });
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fab.setVisibility(VISIBLE);
            }
        });
        return scaleAnimator;
    }

    public ValueAnimator getToOriginal() {
        return createTopAnimator(originalTop);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!initialized) {
            // The club item height gives a first hidden position before any footer has been
            // measured.
            int height = getResources().getDimensionPixelSize(R.dimen.club_finder_club_item_height);
            fab = findViewById(velrato.android.virtuagym.pro.sport.R.id.fab);
            savedTop = getTop();
            hiddenTop = getTop() - height;
            originalTop = getTop();
            initialized = true;
        }

        // savedTop is filled on the first pass before this line runs, and re-applying it before
        // the superclass lays out keeps the stored position.
        setTop(savedTop);

        super.onLayout(changed, left, top, right, bottom);
    }
}
