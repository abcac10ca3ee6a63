/*
 * Runs the onboarding step where the user picks a coach, shown as a breadcrumb step with its own
 * title and content layout. onCreate builds the presenter by hand from the fragment component.
 * onViewCreated inflates the selector layout, centres it and gives this fragment to the presenter
 * as its view. onResume then logs screen views and resumes the selector widget, and back clicks
 * reach the breadcrumb listener through the presenter's view.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.coach.view

import android.os.Bundle
import android.view.View
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.onboarding.coach.presenter.MyCoachBreadCrumbPresenter
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class MyCoachBreadCrumbFragment : BreadCrumbFragment(), MyCoachBreadCrumbPresenter.View {

    @Inject
    lateinit var presenter: MyCoachBreadCrumbPresenter

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    override val listener: BreadCrumbFragment.Listener?
        get() = breadCrumbListener

    override val analyticsScreen: AnalyticsScreen
        get() = AnalyticsScreen.INTAKE_SELECT_COACH

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The presenter is built here rather than injected, and both it and this fragment take the
        // analytics interactor from the same component.
        val component = Injector.fragmentComponent(this)
        val presenter = MyCoachBreadCrumbPresenter()
        presenter.navigator = component.navigator()
        presenter.analyticsInteractor = component.firebaseAnalyticsInteractor()
        this.presenter = presenter
        firebaseAnalyticsInteractor = component.firebaseAnalyticsInteractor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.choose_your_coach)
        val contentView = View.inflate(context, R.layout.fragment_intake_select_coach, null)
        setContentView(contentView)
        centerSelectorBasedOnScreenHeight()
        presenter.view = this
    }

    private fun centerSelectorBasedOnScreenHeight() {
        val primaryButton = activity?.findViewById<View>(velrato.android.virtuagym.pro.sport.R.id.primary_button)
        if (primaryButton != null) {
            // post runs the block after the button has been laid out, so its top and the selector
            // height hold measured values rather than zero.
            primaryButton.post {
                // Place the coach selector in the middle of the space above the primary button.
                val coachSelector = view?.findViewById<View>(R.id.coach_selector) ?: return@post
                // Example: a button top of 1200 px and a selector height of 400 px leave 800 px of
                // free space, so the selector's y becomes 400; an odd difference loses half a
                // pixel to integer division.
                val freeSpace = primaryButton.top - coachSelector.height
                coachSelector.y = (freeSpace / 2).toFloat()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        firebaseAnalyticsInteractor.logScreenView(analyticsScreen)
        // presenter.view is assigned in onViewCreated, which runs before onResume, so this call
        // depends on that order.
        if (presenter.view.isFitnessOnboarding()) {
            presenter.analyticsInteractor.logScreenView(AnalyticsScreen.FITNESS_ONBOARDING_COACH_SELECT)
        }
        view!!.findViewById<MyCoachSelectorView>(R.id.coach_selector).onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRightButtonClicked() {}

    override fun onBreadCrumbShown() {}

    /**
     * The isInitialized check covers clicks that arrive before onCreate has assigned the
     * presenter; the listener is read through the presenter's view, which onViewCreated set to
     * this fragment.
     */
    override fun onLeftButtonClicked() {
        if (this::presenter.isInitialized) {
            val listener = presenter.view.listener
            listener?.goToPreviousBreadCrumb()
        }
    }

    companion object
}
