/*
 * Resolves the accent color resource once at construction and returns that cached value
 * afterwards.
 */
package velrato.android.common.domain.branding;

import android.content.Context;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import velrato.virtuagym.client.android.R;

public class AccentColor {
    private final int color;

    @Inject
    public AccentColor(Context context) {
        color = ContextCompat.getColor(context, R.color.accent);
    }

    public int getColor() {
        return color;
    }
}
