/*
 * Shows a collapsible card that summarises a client's intake: the main goal, its description and
 * whether the mandatory questionnaire is filled in. Dependencies are injected into the card, and
 * the layout is then set up. Because the presenter is lateinit, setupView only works once
 * injection has run. At the end of setup the card registers itself as the presenter's view. After
 * that, the presenter fills in the content through the IntakeView callbacks, and the edit action
 * opens the intake editor.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.extensions.addTextView
import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.showView

import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter
import velrato.virtuagym.client.android.R

import kotlinx.android.synthetic.main.widget_intake_card.view.*

import javax.inject.Inject

class IntakeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BaseCardView(context, attrs), IntakePresenter.IntakeView {

    @Inject lateinit var presenter: IntakePresenter

    override fun injectDependencies() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Inflates the card body and wires the edit action. It also sets the title and the default
     * questionnaire status.
     */
    override fun setupView() {
        setContentView(View.inflate(context, R.layout.widget_intake_card, null))
        // The editor is launched through the presenter's navigator, with the navigator's activity
        // used as the Intent context.
        setActionButton(resources.getString(R.string.menu_edit), {
            presenter.navigator.startActivity(
                Intent(presenter.navigator.activity, EditIntakeActivity::class.java)
            )
        })
        setTitle(resources.getString(R.string.intake))
        // Until the presenter reports otherwise, the questionnaire status shows as pending.
        setMandatoryQuestionnaire(false)
        // This comes after the views are set up, so presenter callbacks find the views in place.
        presenter.view = this
    }

    override fun isCollapsible(): Boolean {
        return true
    }

    override fun onDetach() {}

    /**
     * The placeholder and the goal holder take turns. The description is re-anchored below
     * whichever one is visible, so it never sits under a hidden view.
     */
    override fun setMainGoalText(text: String?) {
        main_goal_no_goal.hideView()
        // Clearing first keeps repeated calls from stacking text views; the holder then holds one
        // line.
        main_goal_holder.removeAllViews()
        main_goal_holder.addTextView(text)
        main_goal_holder.showView()
        (main_goal_description.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            R.id.main_goal_holder
    }

    /**
     * Does the reverse of setMainGoalText: the placeholder is shown and the description is
     * anchored beneath it.
     */
    override fun showNoMainGoal() {
        main_goal_holder.hideView()
        main_goal_no_goal.showView()
        (main_goal_description.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            R.id.main_goal_no_goal
    }

    /**
     * Both null and "" hide the description; only non-empty text is shown.
     */
    override fun setMainGoalDescription(description: String?) {
        when {
            description == null -> main_goal_description.hideView()
            description.isEmpty() -> main_goal_description.hideView()
            else -> {
                main_goal_description.text = description
                main_goal_description.showView()
            }
        }
    }

    override fun setSelectedMainGoal(position: Int) {
    }

    override fun setGoalOptions(goalOptions: MutableList<Goal>?) {
    }

    override fun getSelectedGoalPosition(): Int {
        return -1
    }

    /**
     * These rows are only shown here; nothing in this card hides them again.
     */
    override fun showMandatoryIntake() {
        forms_label.showView()
        mandatory_intake_label.showView()
        mandatory_intake_value.showView()
    }

    /**
     * If true, the label reads "filled in" in the positive colour. If false, it reads "pending" in
     * the warning colour.
     */
    override fun setMandatoryQuestionnaire(isSet: Boolean) {
        if (isSet) {
            mandatory_intake_value.text = resources.getString(R.string.filled_in)
            mandatory_intake_value.setTextColor(resources.getColor(R.color.positive))
        } else {
            mandatory_intake_value.text = resources.getString(R.string.pending)
            mandatory_intake_value.setTextColor(resources.getColor(R.color.warning))
        }
    }
}
