package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityComponent : ActivityComponent {
    fun inject(activity: TrainingSummaryActivity)
}
