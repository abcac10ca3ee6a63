/*
 * Builds the app's dependency graphs: one cached application component, and activity, fragment and
 * view components that each depend on it. The application component is rebuilt only when none
 * exists or a different application context comes in, so all callers with the same application
 * share one instance and the lazily created objects of its module. The other three components are
 * new on every call, so their own module bindings are never shared between two activities,
 * fragments or views.
 */
package velrato.android.virtuagym.data.injection

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import velrato.android.common.injection.module.ViewModule
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.data.injection.component.DaggerFitnessActivityComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessApplicationComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessFragmentComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessViewComponent
import velrato.android.virtuagym.data.injection.component.FitnessActivityComponent
import velrato.android.virtuagym.data.injection.component.FitnessApplicationComponent
import velrato.android.virtuagym.data.injection.component.FitnessFragmentComponent
import velrato.android.virtuagym.data.injection.component.FitnessViewComponent
import velrato.android.virtuagym.data.injection.module.FitnessApplicationModule

class Injector {
    companion object {
        /**
         * The application context the cached component was built with, compared by identity.
         */
        private var application: Context? = null
        private var applicationComponent: FitnessApplicationComponent? = null

        @JvmStatic
        fun applicationComponent(context: Context): FitnessApplicationComponent {
            // Reduces any context, such as an activity or a view's context, to the application
            // context, so one component serves them all.
            val app = context.applicationContext
            // Build on the first call, or rebuild when the application context differs from the
            // cached one.
            if (applicationComponent == null || application !== app) {
                application = app
                applicationComponent = DaggerFitnessApplicationComponent.builder()
                        .fitnessApplicationModule(FitnessApplicationModule(app))
                        .build()
            }
            // Non-null here, because the branch above assigned it whenever it was missing.
            return applicationComponent!!
        }

        @JvmStatic
        fun activityComponent(activity: FragmentActivity): FitnessActivityComponent =
                DaggerFitnessActivityComponent.builder()
                        .fitnessApplicationComponent(applicationComponent(activity))
                        .appActivityModule(AppActivityModule(activity))
                        .build()

        @JvmStatic
        fun fragmentComponent(fragment: Fragment): FitnessFragmentComponent =
                DaggerFitnessFragmentComponent.builder()
                        .fitnessApplicationComponent(applicationComponent(fragment.requireContext()))
                        .appActivityModule(AppActivityModule(fragment.requireActivity()))
                        .build()

        @JvmStatic
        fun viewComponent(view: View): FitnessViewComponent =
                DaggerFitnessViewComponent.builder()
                        .fitnessApplicationComponent(applicationComponent(view.context))
                        .viewModule(ViewModule(view))
                        .build()
    }
}
