package velrato.android.ui.activity.presentation.screen.training.summary.model

/** What a training summary can share, in the order it is listed. */
enum class TrainingSummaryOption {
    MUSCLE_OVERVIEW,
    DURATION,
    CALORIES,
    DISTANCE,
    EXERCISES
}
