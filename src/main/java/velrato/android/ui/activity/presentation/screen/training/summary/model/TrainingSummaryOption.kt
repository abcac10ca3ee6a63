package velrato.android.ui.activity.presentation.screen.training.summary.model

/**
 * buildOptions adds rows in this same order and skips muscle and distance when they have no data.
 */
enum class TrainingSummaryOption {
    MUSCLE_OVERVIEW,
    DURATION,
    CALORIES,
    DISTANCE,
    EXERCISES
}
