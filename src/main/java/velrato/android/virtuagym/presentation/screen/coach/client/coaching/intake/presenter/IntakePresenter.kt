/*
 * Loads the signed-in user's intake and the list of selectable goals, pushes them into an
 * IntakeView, and saves the goal picked in that view. Assigning a view registers a lifecycle
 * observer on the navigator's activity, so load runs on every ON_RESUME of that activity. load
 * fills the goals field, and saveMainGoal later reads the view's selected position as an index
 * into that same list. Both network paths run through the activity's launchLogged.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import velrato.android.common.data.api.IntakeApiClient
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.extensions.launchLogged
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class IntakePresenter @Inject constructor(
        val navigator: Navigator,
        private val retrofitApiClient: RetrofitApiClient,
        private val userDetails: UserDetails
) : Presenter() {

    /**
     * Kept in server order; the view's positions index into this list, so it must match what was
     * last passed to setGoalOptions.
     */
    private var goals: List<Goal> = emptyList()

    var view: IntakeView? = null
        set(value) {
            field = value
            // The observer triggers load on every resume, so returning to the screen refetches
            // both intake and goals.
            navigator.activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) load()
            })
        }

    private fun load() = launch {
        val api = retrofitApiClient.intakeApiClient
        val intake = api.getIntake(userDetails.getUserId()).result
        // Stored before the view check so saveMainGoal can still resolve positions even if the
        // view is missing at this point.
        goals = api.getGoals().result
        val view = view ?: return@launch
        val goal = intake.mainGoal
        if (goal != null) view.setMainGoalText(goal.name) else view.showNoMainGoal()
        view.setMainGoalDescription(intake.description)
        if (intake.mandatoryQuestionnaire) view.showMandatoryIntake()
        view.setMandatoryQuestionnaire(intake.questionnaireFilled)
        view.setGoalOptions(goals.toMutableList())
        // indexOfFirst gives -1 when there is no main goal or its id is not in the list; for goal
        // ids [3, 7, 9] and a main goal with id 7, it gives 1.
        view.setSelectedMainGoal(goals.indexOfFirst { it.goalId == goal?.goalId })
    }

    fun saveMainGoal() = launch {
        // A null view becomes -1, and getOrNull turns -1 or any out-of-range position into null,
        // so nothing is saved in those cases.
        val goal = goals.getOrNull(view?.getSelectedGoalPosition() ?: -1) ?: return@launch
        retrofitApiClient.intakeApiClient.saveIntake(userDetails.getUserId(), IntakeApiClient.IntakeRequest(goal.goalId))
        // Reached only after saveIntake returns; if the save throws, the activity stays open.
        navigator.activity.finish()
    }

    private fun launch(block: suspend () -> Unit) = navigator.activity.launchLogged(block)

    /**
     * Only the three members without a body must be implemented; the rest default to doing
     * nothing.
     */
    interface IntakeView {
        fun setMainGoalText(text: String?) {}

        fun showNoMainGoal() {}

        fun setMainGoalDescription(description: String?) {}

        fun setSelectedMainGoal(position: Int)

        fun setGoalOptions(goalOptions: MutableList<Goal>?)

        fun getSelectedGoalPosition(): Int

        fun showMandatoryIntake() {}

        fun setMandatoryQuestionnaire(isSet: Boolean) {}
    }
}
