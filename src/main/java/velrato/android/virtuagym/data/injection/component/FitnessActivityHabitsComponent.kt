/*
 * Activity-level habits component that depends on the shared ApplicationComponent base instead of
 * the fitness one, with AppActivityModule supplying activity-bound objects.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.features.habits.injection.component.HabitActivityComponent

@Component(dependencies = [ApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityHabitsComponent : HabitActivityComponent
