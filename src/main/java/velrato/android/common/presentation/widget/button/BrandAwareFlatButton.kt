package velrato.android.common.presentation.widget.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import velrato.android.common.VelratoAppBase

/**
 * Flat button with a transparent background and text in the app's primary colour. The init block
 * runs after the XML attributes are applied, so these values override any background or text
 * colour set there.
 */
class BrandAwareFlatButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    init {
        setBackgroundColor(Color.TRANSPARENT)
        setTextColor(VelratoAppBase.getPrimaryColor(context))
    }
}
