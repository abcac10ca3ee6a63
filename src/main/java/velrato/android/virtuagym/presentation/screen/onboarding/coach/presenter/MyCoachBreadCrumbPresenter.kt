/*
 * Holds the view, navigator and analytics for the coach breadcrumb screen as lateinit fields, so
 * each must be assigned before it is read. The view supplies the breadcrumb listener and whether
 * this is fitness onboarding.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.coach.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.presentation.navigation.Navigator

class MyCoachBreadCrumbPresenter : Presenter() {

    lateinit var view: View

    lateinit var navigator: Navigator

    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    interface View {
        val listener: BreadCrumbFragment.Listener?

        fun isFitnessOnboarding(): Boolean
    }
}
