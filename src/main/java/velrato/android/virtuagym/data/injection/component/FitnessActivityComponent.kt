package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.DiaryDayActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.widget.stream.view.StreamItemActivitiesActivity

@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityComponent : ActivityComponent {
    fun inject(activity: ChallengeDetailActivity)

    fun inject(activity: EditIntakeActivity)

    fun inject(activity: DiaryDayActivity)

    fun inject(activity: WorkoutEditorActivity)

    fun inject(activity: StreamItemActivitiesActivity)
}
