/*
 * Contract the host app implements so the habits feature can get its dependency components, one
 * built for a view and one for a fragment activity.
 */
package velrato.android.features.habits.injection

import android.view.View
import androidx.fragment.app.FragmentActivity
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.injection.component.HabitViewComponent

interface IAppHabitsInjector {
    fun getHabitViewComponent(view: View): HabitViewComponent
    fun getHabitActivityComponent(activity: FragmentActivity): HabitActivityComponent
}
