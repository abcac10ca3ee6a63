/*
 * Footer layout that starts hidden below its own bottom edge and provides unstarted animators to
 * slide it in and out. On the first layout with a non-zero height, it shifts down by that height,
 * e.g. 300 pixels. The flag stops later layouts from hiding it again. Both animators start from
 * the current offset, so either can reverse a half-finished slide.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.footer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClubFinderFooterContainer extends FrameLayout {
    private boolean initialized;

    public ClubFinderFooterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValueAnimator getSlideUpAnimator() {
        return ObjectAnimator.ofFloat(this, TRANSLATION_Y, getTranslationY(), 0f);
    }

    public ValueAnimator getSlideDownAnimator() {
        return ObjectAnimator.ofFloat(this, TRANSLATION_Y, getTranslationY(), getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized && getHeight() > 0) {
            setTranslationY(getHeight());
            initialized = true;
        }
    }
}
