/*
 * Analytics events, each with the name it is logged under.
 */
package velrato.android.common.data.analytics

enum class AnalyticsEvent(val eventName: String) {
    ACTION_TRAINING_SHARE_IMAGE_CHANGE("action_training_share_image_change")
}
