/*
 * Edit screen that shows the goals in a spinner and saves the chosen one through IntakePresenter.
 * The activity acts as the presenter's IntakeView, and the spinner position is the index into the
 * presenter's goal list.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class EditIntakeActivity : BaseActivity(), IntakePresenter.IntakeView {

    @Inject lateinit var presenter: IntakePresenter

    private lateinit var goalSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_intake)
        // Injection must come before the click listener and view assignment below, because both
        // use presenter.
        Injector.activityComponent(this).inject(this)
        goalSpinner = findViewById(R.id.goal_spinner)
        findViewById<android.view.View>(R.id.save_button).setOnClickListener { presenter.saveMainGoal() }
        // Must follow the goalSpinner lookup, since assigning the view leads to loads that call
        // setGoalOptions on the spinner.
        presenter.view = this
    }

    override fun setGoalOptions(goalOptions: MutableList<Goal>?) {
        // Names are listed in the order received, so a spinner position maps straight back to the
        // presenter's goal index.
        goalSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                goalOptions.orEmpty().map { it.name })
    }

    override fun setSelectedMainGoal(position: Int) {
        // A negative position means no main goal matched; the spinner keeps its default selection.
        if (position >= 0) goalSpinner.setSelection(position)
    }

    override fun getSelectedGoalPosition(): Int = goalSpinner.selectedItemPosition
}
