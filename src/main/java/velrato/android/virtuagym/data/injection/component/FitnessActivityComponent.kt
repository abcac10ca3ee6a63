package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessActivity
import velrato.android.virtuagym.presentation.widget.splashscreen.view.SplashActivity

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityComponent : ActivityComponent {
    fun inject(activity: CmaCustomAccessActivity)

    fun inject(activity: ClubSwitcherActivity)

    fun inject(activity: SplashActivity)
}
