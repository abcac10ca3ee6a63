package velrato.android.ui.activity.presentation.screen.training.summary.model

/**
 * isEnabled defaults to true and is the only field that can change after construction.
 */
class TrainingSummaryItem(
        val option: TrainingSummaryOption,
        val title: String,
        val value: String,
        val details: String,
        var isEnabled: Boolean = true
)
