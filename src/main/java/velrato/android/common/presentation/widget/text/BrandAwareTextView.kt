/*
 * Paints its text in the app's primary color, set in init after the superclass has applied the XML
 * attributes, so it replaces any layout textColor.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.VelratoAppBase

class BrandAwareTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setTextColor(VelratoAppBase.getPrimaryColor(context))
    }
}
