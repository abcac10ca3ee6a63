package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.FragmentComponent

@Component(dependencies = [FitnessApplicationComponent::class])
interface FitnessFragmentComponent : FragmentComponent
