/*
 * Starts screens from the activity it was built with. Every method is open, and the other two
 * route through startActivity, so overriding that one method captures every navigation.
 */
package velrato.android.virtuagym.presentation.navigation

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.virtuagym.client.android.R
import javax.inject.Inject

open class Navigator @Inject constructor(val activity: FragmentActivity) {

    open fun startActivity(intent: Intent) {
        activity.startActivity(intent)
    }

    open fun navigateToBecomePro(@StringRes reason: Int) {
        // Appends the reason text as a query parameter to the upgrade URL; the Uri builder encodes
        // it, and ACTION_VIEW hands the page to whatever app handles the link.
        val page = Uri.parse(activity.getString(R.string.upgrade_url)).buildUpon()
                .appendQueryParameter("reason", activity.getString(reason)).build()
        startActivity(Intent(Intent.ACTION_VIEW, page))
    }

    open fun openClubDetail(club: ClubDetailItem) {
        startActivity(ClubDetailActivity.newIntent(activity, club))
    }
}
