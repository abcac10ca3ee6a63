/*
 * Fragment-level Dagger component that reuses AppActivityModule with the fragment's host activity
 * and draws app-wide objects from FitnessApplicationComponent; Injector.fragmentComponent builds a
 * new one per call, which injects the listed fragments and exposes navigation and analytics.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessFragmentComponent : FragmentComponent {
    fun navigator(): Navigator

    fun firebaseAnalyticsInteractor(): FirebaseAnalyticsInteractor

    fun inject(fragment: ClubFinderList)

    fun inject(fragment: AccessFragment)
}
