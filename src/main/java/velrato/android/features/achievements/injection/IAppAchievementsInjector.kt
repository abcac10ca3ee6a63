/*
 * Contract the host app implements to supply an achievements component built for a given view.
 */
package velrato.android.features.achievements.injection

import android.view.View
import velrato.android.features.achievements.injection.component.AchievementsViewComponent

interface IAppAchievementsInjector {
    fun getAchievementsViewComponent(view: View): AchievementsViewComponent
}
