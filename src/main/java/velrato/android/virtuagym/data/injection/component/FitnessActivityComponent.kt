package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.module.app.AppActivityModule

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityComponent : ActivityComponent
