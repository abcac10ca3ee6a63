/*
 * Fills its background with the primary color in init, which runs after the XML attributes are
 * applied, so a layout background is replaced.
 */
package velrato.android.common.presentation.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import velrato.android.common.domain.branding.PrimaryColor

class BrandAwareToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    init {
        setBackgroundColor(PrimaryColor(context).color)
    }
}
