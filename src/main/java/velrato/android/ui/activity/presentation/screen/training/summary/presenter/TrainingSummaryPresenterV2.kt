/*
 * Builds the post-workout summary for its view: it turns the view's activities and activity infos
 * into summary rows, muscle group percentages and a sharing panel that shows either at once or
 * animated after a delay, and it counts burned calories up step by step. The view is lateinit and
 * must be assigned before any member that reads it. Every timed step goes through one main-looper
 * handler, so callbacks run on the UI thread and stay queued until they fire.
 */
package velrato.android.ui.activity.presentation.screen.training.summary.presenter

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOption
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.virtuagym.client.android.R
import java.util.Locale
import javax.inject.Inject

open class TrainingSummaryPresenterV2 @Inject constructor(
        val firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor,
        private val resourceRetriever: ResourceRetriever
) : Presenter() {

    lateinit var view: View

    /**
     * Replaced wholesale by loadShareOptions; the same list object is handed to the view, so
     * enabled flags toggled on its items show up here too.
     */
    var options: MutableList<TrainingSummaryItem> = mutableListOf()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from the view on every access, never cached.
     */
    val activityInfos: List<ActivityInfo> get() = view.activityInfos

    val muscleGroupItems: List<MuscleGroupsView.MuscleGroupItem>
        get() {
            // A muscle group counts once for each activity info that lists it.
            val groups = activityInfos.flatMap { it.muscleGroups }
            // Share is count*100/total in integer math, most frequent first, so shares may not add
            // to 100: groups [chest, chest, legs] give chest 66 and legs 33. An empty list yields
            // no entries, so the division never runs.
            return groups.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }
                    .map { MuscleGroupsView.MuscleGroupItem(it.key, it.value * 100 / groups.size) }
        }

    /**
     * Rows are built first because the image and sharing calls take them; with skipAnimation the
     * sharing panel appears at once without animation, otherwise it appears animated after
     * SHARE_OPTIONS_DELAY_MILLIS.
     */
    fun loadShareOptions(skipAnimation: Boolean) {
        options = buildOptions(view.activities)
        view.showImage(view.imageId)
        // The logo URL comes from a format string filled with the stored club id; Locale.ENGLISH
        // keeps the digits ASCII.
        view.showClubLogo(String.format(Locale.ENGLISH, resourceRetriever.getString(R.string.club_logo_url),
                VelratoAppBase.prefs.getClubId()))
        view.showSummaryImages(options)
        if (skipAnimation) {
            view.showSharingSummary(options, false)
        } else {
            // The lambda reads options when it fires, so calling loadShareOptions again before the
            // delay ends changes what this shows.
            handler.postDelayed({ view.showSharingSummary(options, true) }, SHARE_OPTIONS_DELAY_MILLIS)
        }
    }

    /**
     * Step k fires at k*stepMillis and shows total*k/steps, so the last step shows exactly total.
     * For total 300, steps 3 and stepMillis 100 it shows 100, 200 and 300 at 100, 200 and 300 ms,
     * then the continue button. With steps 0 the loop never runs: the count stays at 0 and no
     * button appears.
     */
    fun startCalorieCounter(total: Int, stepMillis: Long, steps: Long) {
        view.showKcalBurned(0)
        for (step in 1..steps) {
            handler.postDelayed({
                // step is a Long, so total*step is computed as a Long and can't overflow Int
                // before the division.
                view.showKcalBurned((total * step / steps).toInt())
                if (step == steps) view.showContinueButton()
            }, step * stepMillis)
        }
    }

    private fun buildOptions(activities: List<Activity>): MutableList<TrainingSummaryItem> {
        val items = mutableListOf<TrainingSummaryItem>()
        // The muscle row is added only when muscleGroupItems would be non-empty.
        if (activityInfos.any { it.muscleGroups.isNotEmpty() }) {
            items.add(item(TrainingSummaryOption.MUSCLE_OVERVIEW, R.string.training_summary_muscles, "", ""))
        }
        val seconds = activities.sumOf { it.durationSeconds }
        items.add(item(TrainingSummaryOption.DURATION, R.string.training_summary_duration,
                String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60), ""))
        items.add(item(TrainingSummaryOption.CALORIES, R.string.training_summary_calories,
                activities.sumOf { it.calories }.toString() + " kcal", ""))
        val distance = activities.sumOf { it.distanceKm }
        // A zero total leaves the distance row out; otherwise one decimal is shown, so 5 gives
        // "5.0 km".
        if (distance > 0) {
            items.add(item(TrainingSummaryOption.DISTANCE, R.string.training_summary_distance,
                    String.format(Locale.ENGLISH, "%.1f km", distance), ""))
        }
        val sets = activities.sumOf { it.sets }
        // The value counts activities; the details mention the summed sets only when there are
        // any.
        items.add(item(TrainingSummaryOption.EXERCISES, R.string.training_summary_exercises,
                activities.size.toString(), if (sets > 0) "$sets sets" else ""))
        return items
    }

    /**
     * Resolves the title resource to text; each row keeps isEnabled at its default of true.
     */
    private fun item(option: TrainingSummaryOption, title: Int, value: String, details: String) =
            TrainingSummaryItem(option, resourceRetriever.getString(title), value, details)

    /**
     * Screen contract: the presenter reads the data properties when it needs them and pushes
     * results through the show methods.
     */
    interface View {
        val imageId: String
        val activityInfos: List<ActivityInfo>
        val activities: List<Activity>
        val sourceScreen: AnalyticsScreen
        val skipAnimation: Boolean

        fun setImage(bitmap: Bitmap)
        fun openCamera()
        fun openGallery()
        fun showWorkoutComplete()
        fun showImage(imageId: String)
        fun showClubLogo(imageUrl: String)
        fun showKcalBurned(totalCalories: Int)
        fun showContinueButton()
        fun showSummaryImages(options: MutableList<TrainingSummaryItem>)
        fun showCustomizeOptions()
        fun showSharingSummary(options: MutableList<TrainingSummaryItem>, animate: Boolean)
        fun showImagePickOptions()
        fun shareImage()
    }

    companion object {
        /**
         * Wait before the animated sharing panel appears.
         */
        const val SHARE_OPTIONS_DELAY_MILLIS = 2500L
    }
}
