/*
 * Hosts the coach breadcrumb fragment in the content area and closes itself when the fragment asks
 * to step back.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment

class OnboardingActivity : BaseActivity(), BreadCrumbFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation because the fragment manager restores the existing fragment, which
        // would otherwise be replaced by a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MyCoachBreadCrumbFragment()).commit()
        }
    }

    /**
     * The first breadcrumb has no previous one, so going back ends onboarding.
     */
    override fun goToPreviousBreadCrumb() = finish()
}
