/*
 * Entry screen that hosts AccessFragment and forwards its login, sign-up and cancel events to the
 * injected AccessPresenter. It sets the carousel up once on the first start and tracks the
 * fragment's animation state. Back returns the fragment to its initial state before it leaves the
 * screen.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import javax.inject.Inject

class SplashActivity : BaseActivity(), AccessFragment.Listener {

    @Inject lateinit var accessPresenter: AccessPresenter
    @Inject lateinit var accessView: AccessView

    lateinit var accessFragment: AccessFragment
    private var animationState = AccessFragment.AnimationState.INITIAL
    private var carouselSetUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        // Configured with email settings; the SSO path in AccessFragmentPresenter switches this to
        // SSO settings.
        accessView.setup(accessPresenter, AccessPresenter.Settings("email"))
        accessFragment = AccessFragment().also { it.listener = this }
        // commitNow attaches the fragment right away, so it is ready when onStart calls
        // setupCarousel.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, accessFragment).commitNow()
    }

    override fun onStart() {
        super.onStart()
        // The flag keeps later onStart calls from setting the carousel up again.
        if (!carouselSetUp) {
            accessFragment.setupCarousel()
            carouselSetUp = true
        }
    }

    override fun onLogin(email: String, password: String) = accessPresenter.login(email, password)

    override fun onSignUp(email: String, password: String) = accessPresenter.signUp(email, password)

    override fun onCancel() = finish()

    override fun onAnimationStateChanged(animationState: AccessFragment.AnimationState) {
        this.animationState = animationState
    }

    override fun onBackPressed() {
        // Only from the initial state does back leave the screen; any other state returns the
        // fragment to it first.
        if (animationState == AccessFragment.AnimationState.INITIAL) super.onBackPressed() else accessFragment.returnToInitialState()
    }

    override fun onDestroy() {
        // Clears the presenter's pending subscriptions before the activity goes away.
        accessPresenter.subscriptions.clear()
        super.onDestroy()
    }
}
