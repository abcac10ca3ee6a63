package velrato.android.common.presentation.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import velrato.android.common.VelratoAppBase

/**
 * Raised button tinted with the app's primary colour and showing white text. Both are set in init
 * after the XML attributes, so they override them. The tint keeps the existing background
 * drawable, whereas the flat variant replaces the background with a colour.
 */
class BrandAwareRaisedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    init {
        supportBackgroundTintList = ColorStateList.valueOf(VelratoAppBase.getPrimaryColor(context))
        setTextColor(Color.WHITE)
    }
}
