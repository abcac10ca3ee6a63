/*
 * Supplies dependency components at each scope: one application component, plus components built
 * for a given fragment, activity or view. CommonInjector stores an implementation and exposes its
 * application component statically.
 */
package velrato.android.common.injection

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.component.ViewComponent

interface IAppInjector {
    fun getApplicationComponent(): ApplicationComponent
    fun getFragmentComponent(fragment: Fragment): FragmentComponent
    fun getActivityComponent(activity: FragmentActivity): ActivityComponent
    fun getViewComponent(view: View): ViewComponent
}
