package velrato.android.ui.activity.presentation.screen.training.summary.model

/** One share option of a training summary; only enabled ones go into the shared image. */
class TrainingSummaryItem(
        val option: TrainingSummaryOption,
        val title: String,
        val value: String,
        val details: String,
        var isEnabled: Boolean = true
)
