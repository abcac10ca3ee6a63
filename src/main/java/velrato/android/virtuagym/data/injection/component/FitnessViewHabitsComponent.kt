/*
 * View-level habits component; besides ViewModule and the shared ApplicationComponent base it adds
 * FitnessHabitsModule, which derives a Context from the view.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.module.ViewModule
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.data.injection.module.FitnessHabitsModule

@Component(dependencies = [ApplicationComponent::class], modules = [ViewModule::class, FitnessHabitsModule::class])
interface FitnessViewHabitsComponent : HabitViewComponent
