/*
 * Parameter keys used when building analytics parameter bundles.
 */
package velrato.android.common.data.analytics

enum class AnalyticsParameterEvent(val key: String) {
    SOURCE("source")
}
