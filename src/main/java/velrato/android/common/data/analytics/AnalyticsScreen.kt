/*
 * Screens reported as screen views, each with the screen name that gets logged.
 */
package velrato.android.common.data.analytics

enum class AnalyticsScreen(val screenName: String) {
    CLUB_FINDER("club_finder"),
    TRAINING_SUMMARY("training_summary"),
    INTAKE_SELECT_COACH("intake_select_coach"),
    FITNESS_ONBOARDING_COACH_SELECT("fitness_onboarding_coach_select")
}
