/*
 * Collects string parameters for analytics. build returns a copy, so later add calls and edits to
 * a built bundle do not affect each other.
 */
package velrato.android.common.data.analytics

import android.os.Bundle

class AnalyticsParameterBuilder {
    private val bundle = Bundle()

    fun add(parameter: AnalyticsParameterEvent, value: String): AnalyticsParameterBuilder {
        bundle.putString(parameter.key, value)
        return this
    }

    fun build(): Bundle = Bundle(bundle)
}
