package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList

@Component(dependencies = [FitnessApplicationComponent::class])
interface FitnessFragmentComponent : FragmentComponent {
    fun inject(fragment: ClubFinderList)
}
