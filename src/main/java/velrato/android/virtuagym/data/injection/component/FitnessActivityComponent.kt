/*
 * Dagger component for activity-level injection: it draws application-wide objects from
 * FitnessApplicationComponent and activity-bound ones from AppActivityModule. The inject methods
 * fill the fields of the listed activity types, and the provision methods hand objects to code
 * that holds a component instead of being injected. Injector.activityComponent builds a new one on
 * every call.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.DiaryDayActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.widget.splashscreen.view.SplashActivity
import velrato.android.virtuagym.presentation.widget.stream.view.StreamItemActivitiesActivity

/**
 * With a component dependency, only what FitnessApplicationComponent and its supertypes expose as
 * provision methods can be used here, so any further app-level object must be declared there
 * first.
 */
@Component(dependencies = [FitnessApplicationComponent::class], modules = [AppActivityModule::class])
interface FitnessActivityComponent : ActivityComponent {
    /**
     * Dagger generates one overload per activity class, and the call is resolved by the argument's
     * declared type.
     */
    fun inject(activity: CmaCustomAccessActivity)

    fun inject(activity: ClubSwitcherActivity)

    fun inject(activity: SplashActivity)

    fun inject(activity: ChallengeDetailActivity)

    fun inject(activity: EditIntakeActivity)

    fun inject(activity: DiaryDayActivity)

    fun inject(activity: WorkoutEditorActivity)

    fun inject(activity: StreamItemActivitiesActivity)

    fun inject(activity: TrainingSummaryActivity)

    /**
     * Provision methods for callers that need these objects without field injection.
     */
    fun permissionRequester(): PermissionRequester
    fun clubRepository(): ClubRepository
    fun navigator(): Navigator
    fun clubDetailItemMapper(): ClubDetailItemMapper
    fun userDetails(): UserDetails
    fun providesAccentColor(): AccentColor
    fun retrofitApiClient(): RetrofitApiClient
    fun analyticsInteractor(): FirebaseAnalyticsInteractor
}
