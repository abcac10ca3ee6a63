package velrato.android.common.data.analytics

import android.os.Bundle

/** Collects the parameters of an analytics event. */
class AnalyticsParameterBuilder {
    private val bundle = Bundle()

    fun add(parameter: AnalyticsParameterEvent, value: String): AnalyticsParameterBuilder {
        bundle.putString(parameter.key, value)
        return this
    }

    fun build(): Bundle = Bundle(bundle)
}
