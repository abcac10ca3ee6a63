package velrato.android.virtuagym.presentation.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import javax.inject.Inject

/** Opens the app's screens from the activity it belongs to. */
open class Navigator @Inject constructor(val activity: FragmentActivity) {

    open fun startActivity(intent: Intent) {
        activity.startActivity(intent)
    }

    open fun openClubDetail(club: ClubDetailItem) {
        startActivity(ClubDetailActivity.newIntent(activity, club))
    }
}
