/*
 * Resolves the primary color once at construction through VelratoAppBase and returns that cached
 * value afterwards.
 */
package velrato.android.common.domain.branding;

import android.content.Context;

import javax.inject.Inject;

import velrato.android.common.VelratoAppBase;

public class PrimaryColor {
    private final int color;

    @Inject
    public PrimaryColor(Context context) {
        color = VelratoAppBase.getPrimaryColor(context);
    }

    public int getColor() {
        return color;
    }
}
