/*
 * View-level Dagger component that Injector.viewComponent builds per view, combining ViewModule
 * for the view with FitnessApplicationComponent for app objects; it injects the listed custom
 * views and exposes an image loader for direct use.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.ViewModule
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView

@Component(dependencies = [FitnessApplicationComponent::class], modules = [ViewModule::class])
interface FitnessViewComponent : ViewComponent {
    fun inject(view: IntakeCard)

    fun inject(view: MyCoachSelectorView)

    fun imageLoader(): ImageLoader
}
