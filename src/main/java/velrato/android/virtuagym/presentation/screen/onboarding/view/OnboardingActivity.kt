package velrato.android.virtuagym.presentation.screen.onboarding.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment

/** The onboarding screen: shows its bread crumbs one at a time, the coach selection first. */
class OnboardingActivity : BaseActivity(), BreadCrumbFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MyCoachBreadCrumbFragment()).commit()
        }
    }

    override fun goToPreviousBreadCrumb() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }
}
