/*
 * Converts dp to pixels with rounding: 8 dp at density 2.75 gives 22 px.
 */
package velrato.android.common.domain.conversion

import android.content.Context
import javax.inject.Inject

open class DimensionConverter @Inject constructor(private val context: Context) {

    fun dpToPx(dp: Float): Int = Math.round(dp * context.resources.displayMetrics.density)
}
