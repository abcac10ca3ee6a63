package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.ViewModule
import velrato.android.common.presentation.image.loader.ImageLoader

@Component(dependencies = [FitnessApplicationComponent::class], modules = [ViewModule::class])
interface FitnessViewComponent : ViewComponent {
    fun imageLoader(): ImageLoader
}
