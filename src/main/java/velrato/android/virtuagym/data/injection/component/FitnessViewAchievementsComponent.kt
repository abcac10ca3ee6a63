/*
 * View-level achievements component: ViewModule supplies the view and the shared
 * ApplicationComponent base supplies app-wide objects.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.module.ViewModule
import velrato.android.features.achievements.injection.component.AchievementsViewComponent

@Component(dependencies = [ApplicationComponent::class], modules = [ViewModule::class])
interface FitnessViewAchievementsComponent : AchievementsViewComponent
