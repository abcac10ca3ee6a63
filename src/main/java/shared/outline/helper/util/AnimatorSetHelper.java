/*
 * Creates an empty AnimatorSet with the given millisecond duration already set, for callers to
 * fill with animations.
 */
package shared.outline.helper.util;

import android.animation.AnimatorSet;

public final class AnimatorSetHelper {
    public static AnimatorSet createAnimatorSet(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        return animatorSet;
    }
}
