package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.ViewModule

@Component(dependencies = [FitnessApplicationComponent::class], modules = [ViewModule::class])
interface FitnessViewComponent : ViewComponent
