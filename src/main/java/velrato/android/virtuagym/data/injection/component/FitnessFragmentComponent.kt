package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessFragmentComponent : FragmentComponent {
    fun inject(fragment: AccessFragment)
}
